/*
 * Login-side passcode presenter. launchPasscode reports whether the entry matches the stored hash.
 * submitPasscode then publishes a bare Unit on passcodeRelay, not the passcode, so subscribers
 * learn only that the check passed. The keypad's extra cell is FORGOT, and biometric use follows
 * BiometricsManager.
 */
package app.viewmodels

import app.biometrics.BiometricsManager
import app.session.SessionState
import app.passcode.PasscodeItem
import app.passcode.PasscodeItemType
import app.passcode.PasscodeManager
import app.passcode.lock.PasscodeLocker
import com.jakewharton.rxrelay3.PublishRelay
import com.jakewharton.rxrelay3.Relay
import lv.belririo.app.application.SessionListener
import lv.belririo.app.login.LoginNavigator
import lv.belririo.app.util.PasscodeUtil
import lv.belririo.app.util.RxOptional
import lv.belririo.app.util.toOptional

/**
 * Passcode login, in LoginActivity and as HomeActivity's overlay. The passcode is only compared
 * with the stored one; a match (or biometrics) goes on passcodeRelay, which signs in with the
 * stored biometrics key.
 */
class PasscodeBiometricsViewModel(
    private val passcodeManager: PasscodeManager,
    private val biometricsManager: BiometricsManager,
    private val sessionListener: SessionListener,
    private val loginNavigator: LoginNavigator,
    private val session: SessionState
) : PasscodeViewModelBase() {

    /**
     * A PublishRelay: an emission made while no one is subscribed is lost.
     */
    val passcodeRelay: Relay<RxOptional<Any?>> = PublishRelay.create()

    var locker: PasscodeLocker? = null

    /**
     * The check is synchronous, and onError is never invoked. A failure inside checkPasscode
     * throws straight to the caller.
     */
    override fun launchPasscode(passcode: String, onResult: (Boolean) -> Unit, onError: (Throwable) -> Unit) =
        onResult(passcodeManager.checkPasscode(passcode))

    override fun submitPasscode(passcode: String) = passcodeRelay.accept(Unit.toOptional<Any?>())

    override fun signOut() = loginNavigator.logout()

    /** Forgot passcode: a new one is made after the next password login. */
    override fun onNavigationAction() {
        // Clearing first means hasPasscode() is false by the time the login flow runs again.
        passcodeManager.clearPasscode()
        loginNavigator.logout()
    }

    override fun useBiometric(): Boolean = biometricsManager.isBiometricEnabled()

    override fun keypadItems(): List<PasscodeItem> = PasscodeUtil.generatePasscodeItems(PasscodeItemType.FORGOT)
}
