/*
 * Button handlers for the passcode error dialogs: kind 0 retries, kind 1 proceeds and any other
 * kind signs out.
 */
package app.passcode

import android.content.DialogInterface
import lv.belririo.app.util.toOptional
import passcodelogic.DependencyState

class PasscodeDialogListener(private val owner: PasscodeFragmentBase, private val kind: Int) : DialogInterface.OnClickListener {
  override fun onClick(dialog: DialogInterface, which: Int) {
    when (kind) {
      0 -> {
        dialog.dismiss()

        with(owner.passcodeView.controller) {
          digits = ""
          updateDots("")
        }
      }
      1 -> {
        dialog.dismiss()

        // Pushes SCREEN_PATH into navigation, where PasscodeConsumer kind 1 picks it up and
        // submits the passcode.
        owner.presenter.navigation.accept(DependencyState.SCREEN_PATH.toOptional())
      }
      else -> {
        with(owner.passcodeView.controller) {
          digits = ""
          updateDots("")
        }

        // Sign-out is posted through uiHandler, so it runs after this click handler returns.
        dialog.dismiss()
        owner.uiHandler.post(PasscodeTask(owner, 0))
      }
    }
  }
}
