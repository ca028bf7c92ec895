// Stand-in for kotlin-reflect's LockBasedStorageManager: c() makes a memoized function.
package z4

class StorageManager {
    fun c(compute: (Any?) -> Any?): j_2 = j_2(compute)
}
