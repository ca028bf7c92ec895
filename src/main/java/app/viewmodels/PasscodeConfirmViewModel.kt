/*
 * Confirms the new passcode against the first entry copied into passcode. Submitting hashes and
 * stores the code, then opens the biometrics setup. Back pops to the first entry, and sign-out
 * logs out.
 */
package app.viewmodels

import app.session.SessionState
import app.passcode.PasscodeManager
import lv.belririo.app.login.LoginNavigator

/**
 * Confirmation of a new passcode: the same code again saves it and opens the biometrics setup.
 */
class PasscodeConfirmViewModel(
    private val passcodeManager: PasscodeManager,
    private val loginNavigator: LoginNavigator,
    private val session: SessionState
) : PasscodeViewModelBase() {

    /** The first entry, from the screen's arguments. */
    var passcode = ""

    override fun launchPasscode(passcode: String, onResult: (Boolean) -> Unit, onError: (Throwable) -> Unit) =
        onResult(passcode == this.passcode)

    override fun submitPasscode(passcode: String) {
        // Storing comes before navigation, so the biometrics setup opens with the passcode already
        // saved.
        passcodeManager.savePasscode(passcode)
        loginNavigator.navigateToSetupBiometrics()
    }

    override fun signOut() = loginNavigator.logout()

    /** Back to the first entry. */
    override fun onNavigationAction() = loginNavigator.popBackstack()
}
