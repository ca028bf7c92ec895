// Stand-in for kotlin-reflect's ReflectJavaClass (R8 name R3.o_2): a Java class seen through
// reflection (a) and its dotted name (c()).
package R3

class o_2(@JvmField val a: Class<*>) {
    fun c(): j4.c_2 = j4.c_2(a.name.replace('$', '.'))
}
