package app.push

import com.google.android.gms.internal.measurement.z1_2
import com.google.android.gms.internal.measurement.a
import lv.belririo.app.push.BelriRioFirebaseMessagingService
import pushutil.NotificationHelper
import app.di2.SessionState

// Resolves one of the messaging service's dependencies, chosen by kind.
class ServiceProvider(
    private val service: BelriRioFirebaseMessagingService,
    private val kind: Int,
) : () -> Any {

    /**
     * Kind 0 yields the NotificationHelper; every other kind, not just 1, yields the SessionState.
     */
    override fun invoke(): Any = when (kind) {
        0 -> z1_2.h0(service).a(NotificationHelper::class, null, null)
        else -> z1_2.h0(service).a(SessionState::class, null, null)
    }

}
