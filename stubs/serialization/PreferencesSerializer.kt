// Stand-in for DataStore's PreferencesSerializer: reads the whole stored file as the value.
package serialization

import okio.BufferedSource

object PreferencesSerializer {
    suspend fun readFrom(source: BufferedSource): Preferences = Preferences(false, source.readByteArray())
}
