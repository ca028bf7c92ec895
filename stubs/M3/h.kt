// Stand-in for kotlin-reflect's Annotations (R8 name M3.h): e() tells whether one is present,
// r() finds it.
package M3

interface h : Iterable<Any?> {
    fun e(fqName: j4.c_2): Boolean

    fun isEmpty(): Boolean

    override fun iterator(): Iterator<Any?>

    fun r(fqName: j4.c_2): b_2?
}
