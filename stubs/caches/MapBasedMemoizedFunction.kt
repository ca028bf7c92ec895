// Stand-in for kotlin-reflect's map-based memoized function (package-private in LockBasedStorageManager):
// keeps one value per key in the given map, computed by compute on first use; a null value is not
// kept.
package caches

import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.jvm.internal.impl.storage.StorageManager

class MapBasedMemoizedFunction(
    val storageManager: StorageManager,
    private val map: ConcurrentHashMap<Any, Any>,
    private val compute: KeyComputation,
    val id: Int
) {
    /**
     * Unlike kotlin-reflect, this takes no storage lock and never caches null results.
     */
    fun invoke(key: KeyWithComputation): Any? =
        map[key.key] ?: compute(key)?.let { map.putIfAbsent(key.key, it) ?: it }

    companion object {
        // the library's null-result report; the caller throws
        @JvmStatic
        fun reportNull(id: Int) {}
    }
}
