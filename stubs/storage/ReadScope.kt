// Stand-in for DataStore's ReadScope: reads the stored value until it is closed.
package storage

interface ReadScope<T> {
    suspend fun readData(): T

    fun close()
}
