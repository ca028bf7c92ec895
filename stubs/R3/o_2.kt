// Stand-in for kotlin-reflect's ReflectJavaClass (R8 name R3.o_2): a Java class seen through
// reflection (a), its dotted name (c()), and, as an annotation and type-parameter owner, its
// declared annotations and type parameters.
package R3

class o_2(@JvmField val a: Class<*>) : a4.b_2, a4.e_2 {
    fun c(): j4.c_2 = j4.c_2(a.name.replace('$', '.'))

    override fun getAnnotations(): Collection<Any?> = a.declaredAnnotations.toList()

    override fun a(fqName: j4.c_2): Any? = a.declaredAnnotations.firstOrNull { it.annotationClass.java.name == fqName.a }

    override fun getTypeParameters(): List<Any?> = a.typeParameters.map { C_2(it.name) }
}
