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
        val main = m0_2()
        val manager = g0_2(main)
        val cache = manager.z
        val log = main.v.D.messages
        assertThrows(IllegalArgumentException::class.java) { cache.get("") }

        assertNull(cache.get("none"))
        assertTrue(log.isEmpty())

        manager.r.s.rows["app"] = g0_2.Row(byteArrayOf(1, 2))
        val config = cache.get("app")!!
        assertArrayEquals(byteArrayOf(1, 2), config.data)
        assertEquals(listOf("Populate EES config from database on cache miss. appId: app"), log)
        assertSame(config, cache.get("app"))
        assertEquals(1, log.size)

        manager.r.s.rows["empty"] = g0_2.Row(ByteArray(0))
        assertNull(cache.get("empty"))
        assertEquals(2, log.size)
    }
}
