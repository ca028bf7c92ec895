/*
 * Serves one lazily created package fragment per fully qualified name, kept in a concurrent
 * map-backed memoized function. Every query goes through getPackageFragment, which builds a
 * ReflectJavaPackage and a creation step for the name and asks the cache. A name seen before
 * returns the stored fragment.
 */
package app.resolve

import caches.KeyComputation
import caches.KeyWithComputation
import caches.MapBasedMemoizedFunction
import descriptors.LazyJavaPackageFragment
import descriptors.PackageFragmentProviderOptimized
import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectJavaPackage
import kotlin.reflect.jvm.internal.impl.name.FqName
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.utils.CollectionsKt.addIfNotNull
import resolution.DescriptorComputation
import resolution.LazyJavaResolverContext

class LazyJavaPackageFragmentProvider(
    moduleComponents: ResolverComponents
) : PackageFragmentProviderOptimized {
    val context: LazyJavaResolverContext
    val packageCache: MapBasedMemoizedFunction

    init {
        // NullTypeParameterResolver.EMPTY_COPY makes the context resolve no type parameters
        // itself; the third argument is a lazy value that is already null.
        this.context = LazyJavaResolverContext(
            moduleComponents,
            NullTypeParameterResolver.EMPTY_COPY,
            lazyOf(null)
        )
        val storageManager = moduleComponents.storageManager
        // Backing map: initial capacity 3, load factor 1.0, concurrency level 2.
        this.packageCache = MapBasedMemoizedFunction(
            storageManager,
            ConcurrentHashMap<Any, Any>(3, 1.0f, 2), KeyComputation(), 0
        )
    }

    override fun collectPackageFragments(fqName: FqName, packageFragments: ArrayList<Any?> ) {
        addIfNotNull(
            packageFragments,
            getPackageFragment(fqName)
        )
    }

    /**
     * Every package name counts as non-empty, whether or not a fragment exists.
     */
    override fun isEmpty(fqName: FqName): Boolean {
        return false
    }

    override fun getPackageFragments(fqName: FqName): List<*> =
        listOfNotNull(
            getPackageFragment( fqName )
        )

    /**
     * nameFilter is not applied, and a null sub-package list becomes an empty one.
     */
    override fun getSubPackagesOf(fqName: FqName, nameFilter: (Name) -> Boolean ): Collection<*> {
        val subPackages = getPackageFragment(fqName).subPackages.invoke() as List<*>?
        return subPackages ?: emptyList<Any?>()
    }

    // Looks the fragment up in the cache, creating it on first use
    fun getPackageFragment(fqName: FqName): LazyJavaPackageFragment {
        val javaPackage = ReflectJavaPackage(fqName)
        val factory = DescriptorComputation(14, this, javaPackage)
        val packageFragment = packageCache.invoke(KeyWithComputation(fqName, factory))
        // A null from the cache is reported and then raised as NullPointerException, so callers
        // never receive null.
        if (packageFragment == null) {
            MapBasedMemoizedFunction.reportNull(3)
            throw NullPointerException()
        }
        return packageFragment as LazyJavaPackageFragment
    }

    override fun toString(): String =
        "LazyJavaPackageFragmentProvider of module " +
                context.components.module
}
