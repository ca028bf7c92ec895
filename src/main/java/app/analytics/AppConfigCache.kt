package app.analytics

import androidx.collection.LruCache

import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.internal.measurement.E_2

import app.analytics.g0_2
import app.analytics.m0_2

class AppConfigCache(@JvmField val delegate: g0_2) :
    LruCache<String, E_2>(20) {
    public override fun create(key: String): E_2? = delegate.run {
        Preconditions.checkNotEmpty(key)

        O0()
        Preconditions.checkNotEmpty(key)
        val db = r.s
        Preconditions.checkNotNull(db)

        // A miss with no database row returns null without touching the cache.
        val entry = db.T1(key) ?: return null

        val loggerImpl = (q_3 as m0_2).v
        m0_2.g(loggerImpl)
        loggerImpl.D.b(key, "Populate EES config from database on cache miss. appId")
        V0(key, W0(key, entry.r as ByteArray))

        // Copy of the cache contents, taken under the cache lock
        val cache = z
        val map = LinkedHashMap<Any?, Any?>()
        synchronized(cache) {
            for (item in cache.snapshot().entries) {
                map[item.key] = item.value
            }
        }
        // The entry is read back from the copy and is null if V0 stored nothing under this key.
        map[key] as E_2?
    }
}
