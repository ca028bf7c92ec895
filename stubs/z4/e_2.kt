// Stand-in for kotlin-reflect's map-based memoized function (R8 name z4.e_2): keeps one value per
// key in the given map, computed by compute on first use; a null value is not kept.
package z4

import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.jvm.internal.impl.storage.StorageManager

class e_2(
    val storageManager: StorageManager,
    private val map: ConcurrentHashMap<Any, Any>,
    private val compute: f_2,
    val id: Int
) {
    fun invoke(key: g): Any? = map[key.a] ?: compute(key)?.let { map.putIfAbsent(key.a, it) ?: it }

    companion object {
        // the library's null-result report; the caller throws
        @JvmStatic
        fun a(id: Int) {}
    }
}
