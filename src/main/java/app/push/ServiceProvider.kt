package app.push

import lv.belririo.app.push.BelriRioFirebaseMessagingService
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import pushutil.NotificationHelper
import app.session.SessionState

// Resolves one of the messaging service's dependencies, chosen by kind.
class ServiceProvider(
    private val service: BelriRioFirebaseMessagingService,
    private val kind: Int,
) : () -> Any {

    /**
     * Kind 0 yields the NotificationHelper; every other kind, not just 1, yields the SessionState.
     */
    @OptIn(KoinInternalApi::class)
    override fun invoke(): Any = when (kind) {
        0 -> service.getKoinScope().get(NotificationHelper::class, null, null)
        else -> service.getKoinScope().get(SessionState::class, null, null)
    }

}
