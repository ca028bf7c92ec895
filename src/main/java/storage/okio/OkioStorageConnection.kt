/*
 * Reads a StoredData value from one file through an okio FileSystem using DataSerializer. A
 * missing file yields StoredData(true), and readData fails once close() has run.
 */
package storage.okio

import okio.FileSystem
import okio.Path
import okio.buffer
import serialization.StoredData
import serialization.DataSerializer
import storage.StorageConnection
import java.io.FileNotFoundException
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Reads stored data from a file through a [FileSystem].
 */
internal open class OkioStorageConnection(
    private val fileSystem: FileSystem,
    private val path: Path,
) : StorageConnection<StoredData> {
    /**
     * Set only by close and checked at the start of each readData.
     */
    private val closed = AtomicBoolean(false)
    override suspend fun readData(): StoredData {
        check(!closed.get()) { "This scope has already been closed." }
        val result = try {
            fileSystem.source(path).buffer().use { source ->
                DataSerializer.readFrom(source)
            }
        } catch (ex: FileNotFoundException) {
            // If the file exists despite the exception, the read is retried once, and a second
            // failure propagates.
            if (!fileSystem.exists(path)) {
                StoredData(true)
            } else {
                fileSystem.source(path).buffer().use { source ->
                    DataSerializer.readFrom(source)
                }
            }
        }
        return result
    }

    override fun close() {
        closed.set(true)
    }
}
