/*
 * Registers PickImageProvider in Robolectric and checks how it shares files. A file in the cache
 * directory gets a content URI under the manifest authority. The URI reports a JPEG type and
 * answers an OpenableColumns query with the file's name and size. A file outside the shared
 * directories is refused.
 */
package lv.belririo.app.file

import android.provider.OpenableColumns
import androidx.core.content.FileProvider
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PickImageProviderTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun sharesCacheFilesUnderTheManifestAuthority() {
        val context = RuntimeEnvironment.getApplication()
        val authority = "lv.belririo.app.fileprovider"
        Robolectric.setupContentProvider(PickImageProvider::class.java)
        // A 3-byte file is written so that the SIZE column can be checked against a known length.
        val file = File(context.cacheDir, "photo.jpg").apply { writeBytes(ByteArray(3)) }

        val uri = FileProvider.getUriForFile(context, authority, file)
        // The expected URI shows that files in the cache directory are published under the `cache`
        // path segment.
        assertEquals("content://$authority/cache/photo.jpg", uri.toString())
        assertEquals("image/jpeg", context.contentResolver.getType(uri))
        context.contentResolver.query(uri, null, null, null, null)!!.use {
            it.moveToFirst()
            assertEquals("photo.jpg", it.getString(it.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)))
            assertEquals(3L, it.getLong(it.getColumnIndexOrThrow(OpenableColumns.SIZE)))
        }
        // The files directory is not among the shared roots, so building a URI for a file there
        // throws.
        assertThrows(IllegalArgumentException::class.java) {
            FileProvider.getUriForFile(context, authority, File(context.filesDir, "other.jpg"))
        }
    }
}
