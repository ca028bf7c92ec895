package app.push

import org.koin.android.ext.android.get
import pushutil.NotificationHelper
import lv.belririo.app.push.BelriRioFirebaseMessagingService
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
        0 -> service.get<NotificationHelper>()
        else -> service.get<SessionState>()
    }

}
