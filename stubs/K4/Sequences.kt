// The R8 names of the Kotlin stdlib sequence helpers this code calls: map (l_2.g0), flatten
// (l_2.e0), FilteringSequence (g) with its is-null predicate (o_2.t) and iterator (f_2).
package K4

object l_2 {
    @JvmStatic
    fun g0(sequence: Sequence<Any?>, transform: (Any?) -> Any?): Sequence<Any?> = sequence.map(transform)

    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun e0(sequence: Sequence<Any?>): Sequence<Any?> = (sequence as Sequence<Sequence<Any?>>).flatten()
}

class g(
    private val sequence: Sequence<Any?>,
    private val sendWhen: Boolean,
    private val predicate: (Any?) -> Boolean
) : Sequence<Any?> {
    override fun iterator(): Iterator<Any?> = sequence.filter { predicate(it) == sendWhen }.iterator()
}

object o_2 {
    @JvmField
    val t: (Any?) -> Boolean = { it == null }
}

class f_2(sequence: g) : Iterator<Any?> by sequence.iterator()
