// Stand-in for kotlin-reflect's LazyJavaPackageFragment of a reflected Java package: subPackages
// gives its subpackages (none can be listed through reflection) and scope.javaScope.findClassifier()
// the class descriptor of a Java class that lies in this package.
package descriptors

import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectJavaClass
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaPackage
import kotlin.reflect.jvm.internal.impl.name.Name
import resolution.LazyJavaResolverContext

class LazyJavaPackageFragment(@JvmField val context: LazyJavaResolverContext, @JvmField val jPackage: JavaPackage) {
    inner class LazyJavaPackageScope {
        /**
         * Unlike kotlin-reflect, which memoizes these lookups, this builds a fresh descriptor on
         * every call.
         */
        fun findClassifier(name: Name, javaClass: ReflectJavaClass): ClassDescriptor? =
            if (javaClass.fqName.parent() == jPackage.fqName && javaClass.element.simpleName == name.asString()) {
                ClassDescriptor(javaClass.element)
            } else {
                null
            }
    }

    inner class JvmPackageScope {
        @JvmField val javaScope = LazyJavaPackageScope()
    }

    @JvmField val subPackages: () -> Any? = { emptyList<Any?>() }
    @JvmField val scope = JvmPackageScope()
}
