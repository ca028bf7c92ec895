package app.passcode

import android.view.KeyEvent
import android.view.View
import lv.belririo.app.passcode.PasscodeView

class PasscodeKeyListener(private val passcodeView: PasscodeView) : View.OnKeyListener {

    override fun onKey(view: View?, i: Int, keyEvent: KeyEvent): Boolean {
        // Acts only on key release and leaves BACK unhandled; every other released key is
        // consumed, even when no digit is mapped to it.
        if (keyEvent.action == KeyEvent.ACTION_UP && i != KeyEvent.KEYCODE_BACK) {
            val controller = passcodeView.controller
            when (i) {
                KeyEvent.KEYCODE_BACK -> controller.removeDigit()
                KeyEvent.KEYCODE_F -> controller.navCallback.goToForgotScreen.invoke()
                KeyEvent.KEYCODE_DEL -> controller.removeDigit()
                else -> controller.keyDigits[i]?.let { controller.addDigit(it) }
            }
            return true
        }
        return false
    }
}
