/*
 * Routes a dialog's Back key release to ModalPageFragment.onBackPressed and returns its result as
 * the consumed flag; key presses and other keys return false.
 */
package app.webview

import android.content.DialogInterface
import android.view.KeyEvent

/** BackKeyListener for dialogs */
class DialogBackKeyListener(private val modalPageFragment: ModalPageFragment) : DialogInterface.OnKeyListener {
    override fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            modalPageFragment.onBackPressed()
        } else false
    }
}
