package app.home

import com.google.android.gms.internal.measurement.z1_2
import lv.belririo.app.application.SessionListener
import lv.belririo.app.home.HomeActivity
import lv.belririo.app.login.LoginNavigator
import services.HomeService
import app.di2.SessionState

class ServiceResolver(
    val kind: Int,
    val activity: HomeActivity
) : (() -> Any) {

    /**
     * Kinds 0 to 3 resolve specific types. Any other value, negatives included, resolves
     * HomeService.
     */
    override fun invoke(): Any = when (kind) {
        0 -> z1_2.h0(activity).get(SessionState::class, null, null)
        1 -> z1_2.h0(activity).get(LoginNavigator::class, null, null)
        2 -> z1_2.h0(activity).get(HomeNavigator::class, null, null)
        3 -> z1_2.h0(activity).get(SessionListener::class, null, null)
        else -> z1_2.h0(activity).get(HomeService::class, null, null)
    }
}
