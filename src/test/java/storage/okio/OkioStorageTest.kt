/*
 * Checks OkioStorage's path handling and its active-path bookkeeping, then OkioStorageConnection's
 * reads of a real temporary file. activePaths lives in the companion, so every storage in the JVM
 * shares it, and the test asserts only on entries it added itself.
 */
package storage.okio

import kotlinx.coroutines.runBlocking
import okio.FileSystem
import okio.Path.Companion.toOkioPath
import okio.Path.Companion.toPath
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import storage.FileKey

class OkioStorageTest {
    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun pathIsNormalizedOnceAndMustBeAbsolute() {
        var calls = 0
        // The producer counts its calls, and canonicalPath is lazy, so reading the normalised
        // /d/s.pb twice must run the producer only once.
        val storage = OkioStorage<Any>(FileSystem.SYSTEM) { calls++; "/d/x/../s.pb".toPath() }
        assertEquals("/d/s.pb".toPath(), storage.canonicalPath.value)
        assertEquals("/d/s.pb".toPath(), storage.canonicalPath.value)
        assertEquals(1, calls)
        // fileFactory normalises as well: /a/./b becomes the key /a/b, and /a/../b becomes /b.
        assertEquals(FileKey("/a/b"), storage.fileFactory("/a/./b".toPath(), FileSystem.SYSTEM))
        assertEquals(FileKey("/b"), storage.fileFactory("/a/../b".toPath(), FileSystem.SYSTEM))

        val relative = OkioStorage<Any>(FileSystem.SYSTEM) { "s.pb".toPath() }
        // A relative path fails on the first access to canonicalPath, not at construction, and
        // only the two ends of the message are pinned.
        val e = assertThrows(IllegalStateException::class.java) { relative.canonicalPath.value }
        assertTrue(e.message!!.startsWith("OkioStorage requires absolute paths"))
        assertTrue(e.message!!.endsWith("instead got s.pb"))
    }

    @Test
    fun closingRemovesTheActivePath() {
        val storage = OkioStorage<Any>(FileSystem.SYSTEM) { "/d/x/../s.pb".toPath() }
        OkioStorage.activePaths.add("/d/s.pb")
        OkioStorage.activePaths.add("/d/other.pb")
        // Invoking StorageCallable removes only this storage's normalised path, /d/s.pb, and
        // leaves the other entry in place.
        assertEquals(Unit, StorageCallable(storage, 1).invoke())
        assertFalse("/d/s.pb" in OkioStorage.activePaths)
        assertTrue("/d/other.pb" in OkioStorage.activePaths)
    }

    @Test
    fun connectionReadsTheFile() = runBlocking {
        val file = folder.newFile("data.pb")
        file.writeBytes(byteArrayOf(1, 2, 3))
        val connection = OkioStorageConnection(FileSystem.SYSTEM, file.toOkioPath())
        val data = connection.readData()
        assertFalse(data.isDefault)
        assertArrayEquals(byteArrayOf(1, 2, 3), data.bytes)

        val missing = OkioStorageConnection(FileSystem.SYSTEM, folder.root.toOkioPath() / "missing.pb")
        // A missing file reads as default data rather than raising an error.
        assertTrue(missing.readData().isDefault)

        connection.close()
        // readData suspends, so runBlocking wraps it inside the non-suspending lambda that
        // assertThrows takes.
        val e = assertThrows(IllegalStateException::class.java) { runBlocking { connection.readData() } }
        assertEquals("This scope has already been closed.", e.message)
    }
}
