// Stand-in for kotlin-reflect's PackageFragmentProviderOptimized (R8 name L3.I_2).
package L3

import kotlin.reflect.jvm.internal.impl.name.FqName
import kotlin.reflect.jvm.internal.impl.name.Name

interface I_2 {
    fun a(fqName: FqName, packageFragments: ArrayList<Any?>)

    fun b(fqName: FqName): Boolean

    fun c(fqName: FqName): List<*>

    fun i(fqName: FqName, nameFilter: (Name) -> Boolean): Collection<*>
}
