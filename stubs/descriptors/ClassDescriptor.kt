// Stand-in for kotlin-reflect's ClassDescriptor of a Java class (the real interface is far larger than
// the sliver this code needs): its unsubstituted inner-classes scope finds a nested class by name.
package descriptors

import kotlin.reflect.jvm.internal.impl.incremental.components.NoLookupLocation
import kotlin.reflect.jvm.internal.impl.name.Name

data class ClassDescriptor(val jClass: Class<*>) {
    inner class InnerClassesScope {
        fun getContributedClassifier(name: Name, location: NoLookupLocation): Any? =
            jClass.declaredClasses.firstOrNull { it.simpleName == name.asString() }?.let { ClassDescriptor(it) }
    }

    val unsubstitutedInnerClassesScope: InnerClassesScope
        get() = InnerClassesScope()
}
