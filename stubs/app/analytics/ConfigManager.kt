// Stand-in for the measurement SDK's config manager: the parsed EES configs per app id in
// configCache, filled from the rows of its database on a miss.
package app.analytics

open class ConfigManager(@JvmField val runtime: MeasurementRuntime) {
    class Row(@JvmField val data: ByteArray)

    class Database {
        val rows = HashMap<String, Row>()

        fun configRow(appId: String): Row? = rows[appId]
    }

    class Storage {
        @JvmField val database = Database()
    }

    @JvmField val storage = Storage()
    @JvmField val configCache = AppConfigCache(this)

    fun checkOnWorkerThread() {}

    // parses stored config bytes; empty bytes hold no config
    fun parseConfig(appId: String, bytes: ByteArray): EesConfig? = if (bytes.isEmpty()) null else EesConfig(bytes)

    fun putConfig(appId: String, config: EesConfig?) {
        if (config != null) configCache.put(appId, config)
    }
}
