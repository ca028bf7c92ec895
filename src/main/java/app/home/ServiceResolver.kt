package app.home

import org.koin.android.ext.android.getKoin
import lv.belririo.app.application.SessionListener
import lv.belririo.app.home.HomeActivity
import lv.belririo.app.login.LoginNavigator
import app.passcode.PasscodeManager
import app.di2.SessionState

class ServiceResolver(
    val kind: Int,
    val activity: HomeActivity
) : (() -> Any) {

    /**
     * Kinds 0 to 3 resolve specific types. Any other value, negatives included, resolves
     * PasscodeManager.
     */
    override fun invoke(): Any = when (kind) {
        0 -> activity.getKoin().get<Any>(SessionState::class, null, null)
        1 -> activity.getKoin().get<Any>(LoginNavigator::class, null, null)
        2 -> activity.getKoin().get<Any>(HomeNavigator::class, null, null)
        3 -> activity.getKoin().get<Any>(SessionListener::class, null, null)
        else -> activity.getKoin().get<Any>(PasscodeManager::class, null, null)
    }
}
