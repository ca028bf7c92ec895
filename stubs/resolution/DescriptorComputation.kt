// Stand-in for kotlin-reflect's lazy computations, one class whose id picks the computation: 14
// creates the package fragment of a LazyJavaPackageFragmentProvider for a Java package.
package resolution

import app.resolve.LazyJavaPackageFragmentProvider
import descriptors.LazyJavaPackageFragment
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaPackage

class DescriptorComputation(private val id: Int, private val owner: Any, private val arg: Any) : () -> Any? {
    /**
     * The id is ignored, so every instance builds a package fragment.
     */
    override fun invoke(): Any? = LazyJavaPackageFragment((owner as LazyJavaPackageFragmentProvider).context, arg as JavaPackage)
}
