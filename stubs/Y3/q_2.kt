// Stand-in for kotlin-reflect's LazyJavaPackageFragment (R8 name Y3.q_2) of a reflected Java
// package: A gives its subpackages (none can be listed through reflection) and z.d.v() the class
// descriptor of a Java class that lies in this package.
package Y3

class q_2(@JvmField val c: J2.y_2, @JvmField val jPackage: R3.y_2) {
    inner class JavaScope {
        fun v(name: j4.f_2, javaClass: R3.o_2): L3.e_2? =
            if (javaClass.c().e() == jPackage.a && javaClass.a.simpleName == name.a) L3.e_2(javaClass.a) else null
    }

    inner class Scope {
        @JvmField val d = JavaScope()
    }

    @JvmField val A: () -> Any? = { emptyList<Any?>() }
    @JvmField val z = Scope()
}
