/*
 * Receives the presenter's error, navigation and input stream values for a PasscodeFragmentBase,
 * with the branch picked by kind. Each cast throws ClassCastException if the value has another
 * type.
 */
package app.passcode

import io.reactivex.rxjava3.functions.Consumer
import lv.belririo.app.util.clear
import passcodeerror.AuthError
import passcodelogic.DependencyState

class PasscodeConsumer(private val owner: PasscodeFragmentBase, private val kind: Int) : Consumer<Any?> {
  override fun accept(value: Any?) {
    when (kind) {
      0 -> {
        val error = value as AuthError

        owner.showAuthError(error)
      }
      1 -> {
        val dependencyState = value as DependencyState

        // Navigation is cleared before acting on the value; SCREEN_PATH posts PasscodeTask kind 2,
        // which submits the passcode shown on screen.
        owner.presenter.navigation.clear()

        when (dependencyState) {
          DependencyState.SCREEN_PATH -> owner.uiHandler.post(PasscodeTask(owner, 2))
          else -> Unit
        }
      }
      else -> {
        val passcode = value as String

        // Empty input is ignored; otherwise PasscodeHandler kinds 1 and 2 receive the launch
        // result and the launch error.
        if (passcode.isNotEmpty()) {
          owner.presenter.launchPasscode(passcode,
            PasscodeHandler(owner, 1),
            PasscodeHandler(owner, 2))
        }
      }
    }
  }
}
