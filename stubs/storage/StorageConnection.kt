// Stand-in for DataStore's ReadScope: reads the stored value until it is closed.
package storage

interface StorageConnection<T> {
    suspend fun readData(): T

    fun close()
}
