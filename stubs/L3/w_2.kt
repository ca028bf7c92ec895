// Stand-in for kotlin-reflect's packageFragments(provider, fqName) helper (R8 name L3.w_2.i).
package L3

import kotlin.reflect.jvm.internal.impl.name.FqName

object w_2 {
    @JvmStatic
    fun i(provider: I_2, fqName: FqName): List<Any?> = ArrayList<Any?>().also { provider.a(fqName, it) }
}
