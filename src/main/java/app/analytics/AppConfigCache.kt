package app.analytics

import androidx.collection.LruCache

import com.google.android.gms.common.internal.Preconditions

class AppConfigCache(@JvmField val configManager: ConfigManager) :
    LruCache<String, EesConfig>(20) {
    public override fun create(key: String): EesConfig? = configManager.run {
        Preconditions.checkNotEmpty(key)

        checkOnWorkerThread()
        Preconditions.checkNotEmpty(key)
        val db = storage.database
        Preconditions.checkNotNull(db)

        // A miss with no database row returns null without touching the cache.
        val entry = db.configRow(key) ?: return null

        val logger = runtime.logger
        MeasurementRuntime.checkCreated(logger)
        logger.debug.log(key, "Populate EES config from database on cache miss. appId")
        putConfig(key, parseConfig(key, entry.data))

        // Copy of the cache contents, taken under the cache lock
        val cache = configCache
        val map = LinkedHashMap<Any?, Any?>()
        synchronized(cache) {
            for (item in cache.snapshot().entries) {
                map[item.key] = item.value
            }
        }
        // Read back from the copy: null if putConfig stored nothing under this key.
        map[key] as EesConfig?
    }
}
