/*
 * Handles two kinds of login emissions for a PasscodeFragment, chosen by kind: 0 treats the value
 * as an authentication error to report, and any other kind starts a passcode login.
 */
package app.passcode

import logging.AppLog
import io.reactivex.rxjava3.functions.Consumer
import lv.belririo.app.login.LoginActivity
import lv.belririo.app.util.clear

class AuthErrorConsumer(
    private val owner: PasscodeFragment,
    private val kind: Int
) : Consumer<Any> {
    override fun accept(value: Any) {
        when (kind) {
            0 -> {
                // The cast throws ClassCastException if kind 0 receives anything other than a
                // Throwable.
                val error = value as Throwable
                with(owner) {
                    loginViewModel.authenticationErrorRelay.clear()
                    errorNavigatorLazy.value.sendException(error)
                    AppLog.error(error)
                }
            }
            else -> {
                with(owner) {
                    passcodeViewModel.passcodeRelay.clear()
                    // The emitted value is ignored here; only whether the host is a LoginActivity
                    // is passed on.
                    loginViewModel.loginPasscode(appCompatActivity is LoginActivity)
                }
            }
        }

    }
}
