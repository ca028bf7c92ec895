/*
 * Turns an authentication response into navigation: a usable response renews the session and then
 * either unlocks the home screen or opens the main screen, and anything else logs out.
 */
package app.passcode

import androidx.fragment.app.commit
import logging.AppLog
import io.reactivex.rxjava3.functions.Consumer
import lv.belririo.app.home.HomeActivity
import lv.belririo.app.login.LoginViewModel
import lv.belririo.app.util.clear

class AuthResponseConsumer(
    private val owner: PasscodeFragment
) : Consumer<Any> {
    override fun accept(value: Any) {
        val response = value as LoginViewModel.AuthenticationResponse
        with(owner) {
            loginViewModel.authenticationRelay.clear()
            // Both checks must pass, so an empty token with pingResult true still goes to logout.
            if (response.authToken.isNotEmpty() && response.pingResult) {
                val activity = appCompatActivity
                sessionListenerLazy.value.reset(renew = true)
                sessionListenerLazy.value.restartTimer()
                if (activity is HomeActivity) {
                    val fm = activity.supportFragmentManager
                    val fragment = fm.findFragmentByTag("passcode_security")
                    if (fragment != null) {
                        AppLog.debug("active session: remove active passcode fragment")
                        // allowStateLoss lets the removal go ahead even after the activity has
                        // saved its state, though the change may then be lost on restore.
                        fm.commit(allowStateLoss = true) {
                            remove(fragment)
                        }
                    }
                    // Emitted whether or not a passcode fragment was found, so listeners hear of
                    // each unlock on the home screen.
                    PasscodeEvents.unlockedRelay.accept(Unit)
                } else {
                    loginNavigatorLazy.value.navigateToMain()
                }
            } else {
                loginNavigatorLazy.value.logout()
            }
        }
    }
}
