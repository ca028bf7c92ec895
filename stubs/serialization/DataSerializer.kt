// Stand-in for DataStore's PreferencesSerializer: reads the whole stored file as the value.
package serialization

import okio.BufferedSource

object DataSerializer {
    suspend fun readFrom(source: BufferedSource): StoredData = StoredData(false, source.readByteArray())
}
