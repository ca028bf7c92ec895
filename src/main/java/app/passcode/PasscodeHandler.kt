/*
 * Callback for keypad and presenter results: kind 0 forwards the typed digits to
 * onPasscodeEntered, kind 1 handles a validity flag and any other kind handles a Throwable.
 */
package app.passcode

import passcodeerror.AuthError
import passcodelogic.DependencyState
import timber.log.Timber

class PasscodeHandler(private val owner: PasscodeFragmentBase, private val kind: Int) : (Any?) -> Unit {
  override fun invoke(value: Any?) {
    when (kind) {
      0 -> {
        val passcode = value as String

        owner.presenter.onPasscodeEntered(passcode)
      }
      1 -> {
        val isValid = value as Boolean

        if (isValid) {
          // Because the state is fixed to SCREEN_PATH, a valid code always posts PasscodeTask kind
          // 2 to submit the passcode.
          val state = DependencyState.SCREEN_PATH
          when (state) {
            DependencyState.SCREEN_PATH -> owner.uiHandler.post(PasscodeTask(owner, 2))
            else -> Unit
          }
        }
        else {
          // An invalid code wipes the dots and shows the WRONG error dialog.
          with(owner.passcodeView.controller) {
            digits = ""
            updateDots("")
          }
          owner.showAuthError(AuthError.WRONG)
        }
      }
      else -> {
        val error = value as Throwable

        // Errors are logged and the entry is reset without showing any dialog.
        Timber.e(error)

        with(owner.passcodeView.controller) {
          digits = ""
          updateDots("")
        }
      }
    }
  }
}
