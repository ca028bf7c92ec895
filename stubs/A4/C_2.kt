// Stand-in for kotlin-reflect's merged lambdas (R8 name A4.C_2): 14 creates the package fragment of
// a LazyJavaPackageFragmentProvider for a Java package.
package A4

import app.resolve.LazyJavaPackageFragmentProvider
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaPackage

class C_2(private val id: Int, private val owner: Any, private val arg: Any) : () -> Any? {
    override fun invoke(): Any? = Y3.q_2((owner as LazyJavaPackageFragmentProvider).components, arg as JavaPackage)
}
