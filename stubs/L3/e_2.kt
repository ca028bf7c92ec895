// Stand-in for kotlin-reflect's ClassDescriptor (R8 name L3.e_2) of a Java class: k0() is its
// member scope, whose g() finds a nested class by name.
package L3

import kotlin.reflect.jvm.internal.impl.incremental.components.NoLookupLocation
import kotlin.reflect.jvm.internal.impl.name.Name

data class e_2(val jClass: Class<*>) {
    inner class Scope {
        fun g(name: Name, location: NoLookupLocation): Any? =
            jClass.declaredClasses.firstOrNull { it.simpleName == name.asString() }?.let { e_2(it) }
    }

    fun k0(): Scope = Scope()
}
