// Stand-in for kotlin-reflect's Annotations (R8 name M3.h): e() tells whether one is present,
// r() finds it.
package M3

import kotlin.reflect.jvm.internal.impl.name.FqName

interface h : Iterable<Any?> {
    fun e(fqName: FqName): Boolean

    fun isEmpty(): Boolean

    override fun iterator(): Iterator<Any?>

    fun r(fqName: FqName): b_2?
}
