// Stand-in for kotlin-reflect's PackageFragmentProviderOptimized, with package fragments of any type,
// and its packageFragments(fqName) helper.
package descriptors

import kotlin.reflect.jvm.internal.impl.name.FqName
import kotlin.reflect.jvm.internal.impl.name.Name

interface PackageFragmentProviderOptimized {
    fun collectPackageFragments(fqName: FqName, packageFragments: ArrayList<Any?>)

    fun isEmpty(fqName: FqName): Boolean

    fun getPackageFragments(fqName: FqName): List<*>

    fun getSubPackagesOf(fqName: FqName, nameFilter: (Name) -> Boolean): Collection<*>
}

fun PackageFragmentProviderOptimized.packageFragments(fqName: FqName): List<Any?> =
    ArrayList<Any?>().also { collectPackageFragments(fqName, it) }
