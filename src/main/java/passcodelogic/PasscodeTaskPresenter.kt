/*
 * Sets the contract between passcode fragments and their view model. The view model publishes
 * keypad input, navigation and error states as streams, and the fragments answer with entries and
 * actions. launchPasscode reports through its two callbacks instead of a return value. navigation
 * is a Relay, so it can both take values and be observed.
 */
package passcodelogic

import app.passcode.PasscodeItem
import com.jakewharton.rxrelay3.Relay
import io.reactivex.rxjava3.core.Observable
import lv.belririo.app.util.RxOptional
import passcodeerror.AuthError

/**
 * What a passcode screen asks of its view model. The fragments call it on the main thread.
 */
interface PasscodeTaskPresenter {
    /** Passcodes entered on the keypad. */
    val passcodeInput: Observable<String>
    /** SCREEN_PATH makes the screen submit the entered passcode. */
    val navigation: Relay<RxOptional<DependencyState>>
    val authError: Observable<RxOptional<AuthError>>

    fun onPasscodeEntered(passcode: String)

    /** Checks a complete entry; true submits it, false shows the wrong-passcode dialog. */
    fun launchPasscode(passcode: String, onResult: (Boolean) -> Unit, onError: (Throwable) -> Unit)

    fun submitPasscode(passcode: String)

    fun signOut()

    /** Forgot passcode (FORGOT key, F key, forgot button). */
    fun onNavigationAction()

    /** Whether the keypad offers biometrics. */
    fun useBiometric(): Boolean

    fun keypadItems(): List<PasscodeItem>
}
