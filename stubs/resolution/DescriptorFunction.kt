// Stand-in for kotlin-reflect's lambdas that the resolvers memoize, one class whose id picks the
// lambda: 13 converts a Java annotation to its descriptor (none for java.lang.Deprecated, which the
// annotation mapper maps), 14 resolves a type parameter of a LazyJavaTypeParameterResolver's owner.
package resolution

import app.resolve.LazyJavaTypeParameterResolver
import descriptors.AnnotationDescriptor
import descriptors.LazyJavaTypeParameterDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectJavaAnnotation

class DescriptorFunction(private val owner: Any, private val id: Int) : (Any?) -> Any? {
    /**
     * Any id other than 13 falls to the resolver branch, which casts owner.
     */
    override fun invoke(p: Any?): Any? = when (id) {
        13 -> p.takeUnless { (it as? ReflectJavaAnnotation)?.annotation is java.lang.Deprecated }?.let { AnnotationDescriptor(it) }
        else -> (owner as LazyJavaTypeParameterResolver).let { r ->
            r.indexByParameter[p]?.let { LazyJavaTypeParameterDescriptor(p, r.offset + it, r.containingDeclaration) }
        }
    }
}
