/*
 * Home-side counterpart of PasscodeConfirmViewModel: it compares the entry with passcode, saves it
 * on submit, and returns through HomeNavigator. Every exit, signOut included, only pops the back
 * stack and never logs out.
 */
package app.viewmodels

import app.session.SessionState
import app.home.HomeNavigator
import app.passcode.PasscodeManager

/**
 * Home-side confirmation of a new passcode (PasscodeSetupFragment): a match saves it and goes back.
 */
class PasscodeSetupViewModel(
    private val passcodeManager: PasscodeManager,
    private val homeNavigator: HomeNavigator,
    private val session: SessionState
) : PasscodeViewModelBase() {

    /**
     * The expected first entry; it must be assigned before launchPasscode runs, or every
     * comparison is against its initial value.
     */
    var passcode = ""

    override fun launchPasscode(passcode: String, onResult: (Boolean) -> Unit, onError: (Throwable) -> Unit) =
        onResult(passcode == this.passcode)

    override fun submitPasscode(passcode: String) {
        passcodeManager.savePasscode(passcode)
        homeNavigator.popBackstack()
    }

    override fun signOut() = homeNavigator.popBackstack()

    override fun onNavigationAction() = homeNavigator.popBackstack()
}
