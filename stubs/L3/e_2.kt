// Stand-in for kotlin-reflect's ClassDescriptor (R8 name L3.e_2) of a Java class: k0() is its
// member scope, whose g() finds a nested class by name.
package L3

data class e_2(val jClass: Class<*>) {
    inner class Scope {
        fun g(name: j4.f_2, location: T3.b_2): Any? =
            jClass.declaredClasses.firstOrNull { it.simpleName == name.a }?.let { e_2(it) }
    }

    fun k0(): Scope = Scope()
}
