/*
 * Acts as a no-argument function that looks up one dependency in the HomeActivity's Koin scope,
 * with the kind fixed at construction selecting the type fetched on every call.
 */
package app.home

import lv.belririo.app.application.SessionListener
import lv.belririo.app.home.HomeActivity
import lv.belririo.app.login.LoginNavigator
import app.session.SessionState
import app.passcode.PasscodeManager
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi

class ServiceResolver(
    val kind: Int,
    val activity: HomeActivity
) : (() -> Any) {

    /**
     * Kinds 0 to 3 resolve specific types. Any other value, negatives included, resolves
     * PasscodeManager.
     */
    @OptIn(KoinInternalApi::class)
    override fun invoke(): Any = when (kind) {
        // Each call queries the scope again, with no qualifier or parameters.
        0 -> activity.getKoinScope().get(SessionState::class, null, null)
        1 -> activity.getKoinScope().get(LoginNavigator::class, null, null)
        2 -> activity.getKoinScope().get(HomeNavigator::class, null, null)
        3 -> activity.getKoinScope().get(SessionListener::class, null, null)
        else -> activity.getKoinScope().get(PasscodeManager::class, null, null)
    }
}
