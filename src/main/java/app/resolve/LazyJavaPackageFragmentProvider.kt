package app.resolve

import A4.C_2
import J2.y_2
import L3.I_2
import Y3.q_2
import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectJavaPackage
import kotlin.reflect.jvm.internal.impl.name.FqName
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.utils.CollectionsKt.addIfNotNull
import z4.g

class LazyJavaPackageFragmentProvider(
    moduleComponents: ResolverComponents
) : I_2 {
    val components: y_2
    val packageCache: z4.e_2

    init {
        // The module-level context resolves no type parameters.
        this.components = y_2(
            moduleComponents,
            NullTypeParameterResolver.EMPTY_COPY,
            lazyOf(null)
        )
        val storageManager = moduleComponents.storageManager
        this.packageCache = z4.e_2(
            storageManager,
            ConcurrentHashMap<Any, Any>(3, 1.0f, 2), z4.f_2(), 0
        )
    }

    override fun a(fqName: FqName, packageFragments: ArrayList<Any?> ) {
        addIfNotNull(
            packageFragments,
            getPackageFragment(fqName)
        )
    }

    override fun b(fqName: FqName): Boolean {
        // Always false for every name.
        return false
    }

    override fun c(fqName: FqName): List<*> =
        listOfNotNull(
            getPackageFragment( fqName )
        )

    override fun i(fqName: FqName, nameFilter: (Name) -> Boolean ): Collection<*> {
        val subPackages = getPackageFragment(fqName).A.invoke() as List<*>?
        return subPackages ?: emptyList<Any?>()
    }

    // Looks the fragment up in the cache, creating it on first use
    fun getPackageFragment(fqName: FqName): q_2 {
        val javaPackage = ReflectJavaPackage(fqName)
        val factory = C_2(14, this, javaPackage)
        val packageFragment = packageCache.invoke(g(fqName, factory))
        // A null from the cache ends in a NullPointerException, so callers always receive a
        // fragment.
        if (packageFragment == null) {
            z4.e_2.a(3)
            throw NullPointerException()
        }
        return packageFragment as q_2
    }

    override fun toString(): String =
        "LazyJavaPackageFragmentProvider of module " +
                (components.q as ResolverComponents).module
}
