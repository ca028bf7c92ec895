/*
 * Maps released hardware keys on the passcode view to controller actions. F opens the forgot
 * screen, DEL deletes a digit, and keys found in controller.keyDigits append their digit.
 */
package app.passcode

import android.view.KeyEvent
import android.view.View
import lv.belririo.app.passcode.PasscodeView

class PasscodeKeyListener(private val passcodeView: PasscodeView) : View.OnKeyListener {

    override fun onKey(view: View?, keyCode: Int, keyEvent: KeyEvent): Boolean {
        // Only releases of keys other than BACK are handled and consumed. Key-downs and BACK
        // return false, so other handlers receive them.
        if (keyEvent.action == KeyEvent.ACTION_UP && keyCode != KeyEvent.KEYCODE_BACK) {
            val controller = passcodeView.controller
            when (keyCode) {
                KeyEvent.KEYCODE_BACK -> controller.deleteDigit()
                KeyEvent.KEYCODE_F -> controller.callbacks.goToForgotScreen.invoke()
                KeyEvent.KEYCODE_DEL -> controller.deleteDigit()
                else -> controller.keyDigits[keyCode]?.let { controller.appendDigit(it) }
            }
            return true
        }
        return false
    }
}
