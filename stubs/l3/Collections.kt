// The R8 names of the Kotlin stdlib collection helpers this code calls: asSequence (k_2.k0),
// firstOrNull (k_2.r0), sequenceOf (i_2.M0), listOfNotNull (l_2.b0), emptyList (s_2.q).
package l3

object k_2 {
    @JvmStatic
    fun k0(elements: Iterable<Any?>): Sequence<Any?> = elements.asSequence()

    @JvmStatic
    fun r0(list: List<*>): Any? = list.firstOrNull()
}

object i_2 {
    @JvmStatic
    fun M0(vararg elements: Any?): Sequence<Any?> = elements.asSequence()
}

object l_2 {
    @JvmStatic
    fun b0(element: Any?): List<Any?> = listOfNotNull(element)
}

object s_2 {
    @JvmField
    val q: List<Any?> = emptyList()
}
