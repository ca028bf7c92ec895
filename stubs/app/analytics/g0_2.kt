// Stand-in for the measurement SDK's config manager (R8 name g0_2): the parsed EES configs per
// app id in the cache z, filled from the rows of its database (r.s) on a miss.
package app.analytics

import com.google.android.gms.internal.measurement.E_2

open class g0_2(@JvmField val q_3: Any?) {
    class Row(@JvmField val r: Any?)

    class Database {
        val rows = HashMap<String, Row>()

        // the stored config row of an app id
        fun T1(appId: String): Row? = rows[appId]
    }

    class Store {
        @JvmField val s = Database()
    }

    @JvmField val r = Store()
    @JvmField val z = AppConfigCache(this)

    fun O0() {}

    // parses stored config bytes; empty bytes hold no config
    fun W0(appId: String, bytes: ByteArray): E_2? = if (bytes.isEmpty()) null else E_2(bytes)

    // keeps a parsed config in the cache
    fun V0(appId: String, config: Any?) {
        if (config != null) z.put(appId, config as E_2)
    }
}
