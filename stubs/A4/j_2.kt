// Stand-in for kotlin-reflect's merged lambdas (R8 name A4.j_2): 13 converts a Java annotation to
// its descriptor (none for java.lang.Deprecated, which the annotation mapper maps), 14 resolves a
// type parameter of a LazyJavaTypeParameterResolver's owner.
package A4

import app.resolve.LazyJavaTypeParameterResolver
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectJavaAnnotation

class j_2(private val owner: Any, private val id: Int) : (Any?) -> Any? {
    override fun invoke(p: Any?): Any? = when (id) {
        13 -> p.takeUnless { (it as ReflectJavaAnnotation).annotation is java.lang.Deprecated }?.let { M3.b_2(it) }
        else -> (owner as LazyJavaTypeParameterResolver).let { r ->
            r.indexByParameter[p]?.let { Y3.E_2(p, r.offset + it, r.parentResolver) }
        }
    }
}
