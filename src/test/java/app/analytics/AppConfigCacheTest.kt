/*
 * Checks how the config cache handles misses against a map of database rows. An empty id is
 * refused, and an absent row gives null without logging. A present row is loaded and logged once,
 * then served from the cache.
 */
package app.analytics

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class AppConfigCacheTest {
    @Test
    fun missIsFilledFromTheDatabaseRow() {
        val runtime = MeasurementRuntime()
        val manager = ConfigManager(runtime)
        val cache = manager.configCache
        val log = runtime.logger.debug.messages
        assertThrows(IllegalArgumentException::class.java) { cache.get("") }

        assertNull(cache.get("none"))
        assertTrue(log.isEmpty())

        manager.storage.database.rows["app"] = ConfigManager.Row(byteArrayOf(1, 2))
        val config = cache.get("app")!!
        assertArrayEquals(byteArrayOf(1, 2), config.data)
        assertEquals(listOf("Populate EES config from database on cache miss. appId: app"), log)
        assertSame(config, cache.get("app"))
        assertEquals(1, log.size)

        // A zero-length row is still read and logged, yet the cache answers null for it.
        manager.storage.database.rows["empty"] = ConfigManager.Row(ByteArray(0))
        assertNull(cache.get("empty"))
        assertEquals(2, log.size)
    }
}
