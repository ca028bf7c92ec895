// Stand-in for kotlin-reflect's LazyJavaPackageFragment (R8 name Y3.q_2) of a reflected Java
// package: A gives its subpackages (none can be listed through reflection) and z.d.v() the class
// descriptor of a Java class that lies in this package.
package Y3

import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectJavaClass
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaPackage
import kotlin.reflect.jvm.internal.impl.name.Name

class q_2(@JvmField val c: J2.y_2, @JvmField val jPackage: JavaPackage) {
    inner class JavaScope {
        fun v(name: Name, javaClass: ReflectJavaClass): L3.e_2? =
            if (javaClass.fqName.parent() == jPackage.fqName && javaClass.element.simpleName == name.asString()) L3.e_2(javaClass.element) else null
    }

    inner class Scope {
        @JvmField val d = JavaScope()
    }

    @JvmField val A: () -> Any? = { emptyList<Any?>() }
    @JvmField val z = Scope()
}
