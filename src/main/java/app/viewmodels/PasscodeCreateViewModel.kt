/*
 * First passcode entry. Validity depends on length alone, and submitting passes the code to the
 * confirmation screen without storing anything. Both back and sign-out log out.
 */
package app.viewmodels

import app.passcode.PasscodeManager
import lv.belririo.app.login.LoginNavigator
import lv.belririo.app.util.PasscodeUtil

/**
 * First entry of a new passcode; a complete one goes to the confirmation screen.
 */
class PasscodeCreateViewModel(
    private val passcodeManager: PasscodeManager,
    private val loginNavigator: LoginNavigator
) : PasscodeViewModelBase() {

    override fun launchPasscode(passcode: String, onResult: (Boolean) -> Unit, onError: (Throwable) -> Unit) =
        onResult(passcode.length == PasscodeUtil.PASSCODE_LENGTH)

    override fun submitPasscode(passcode: String) = loginNavigator.navigateToCreateConfirmPasscode(passcode)

    override fun signOut() = loginNavigator.logout()

    override fun onNavigationAction() = loginNavigator.logout()
}
