// Stand-in for kotlin-reflect's PackageFragmentProviderOptimized (R8 name L3.I_2).
package L3

interface I_2 {
    fun a(fqName: j4.c_2, packageFragments: ArrayList<Any?>)

    fun b(fqName: j4.c_2): Boolean

    fun c(fqName: j4.c_2): List<*>

    fun i(fqName: j4.c_2, nameFilter: x3.b_2): Collection<*>
}
