// The R8 name of androidx.collection's LruCache: the real LruCache underneath, whose create() is
// c(), whose lock is g and whose entries are f.a.
package q

import androidx.collection.LruCache

abstract class i_2<K : Any, V : Any>(maxSize: Int) : LruCache<K, V>(maxSize) {
    class Entries<K, V>(@JvmField val a: Map<K, V>)

    protected abstract fun c(key: K): V?

    override fun create(key: K): V? = c(key)

    @JvmField
    val g: Any = this

    val f: Entries<K, V>
        get() = Entries(snapshot())
}
