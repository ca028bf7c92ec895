// Stand-in for kotlin-reflect's JavaAnnotationMapper: findMappedJavaAnnotation() finds the Java
// annotation that stands for a Kotlin one (kotlin.Deprecated is java.lang.Deprecated, ...) on the
// owner and makes its descriptor.
package resolution

import descriptors.AnnotationDescriptor
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaAnnotationOwner
import kotlin.reflect.jvm.internal.impl.name.FqName

object JavaAnnotationMapper {
    private val javaNames = mapOf(
        "kotlin.Deprecated" to "java.lang.Deprecated",
        "kotlin.annotation.Target" to "java.lang.annotation.Target",
        "kotlin.annotation.Retention" to "java.lang.annotation.Retention",
        "kotlin.annotation.MustBeDocumented" to "java.lang.annotation.Documented"
    )

    /**
     * Ignores context and gives plain descriptors, not kotlin-reflect's specialized Deprecated,
     * Target or Retention ones.
     */
    @JvmStatic
    fun findMappedJavaAnnotation(kotlinName: FqName, owner: JavaAnnotationOwner, context: LazyJavaResolverContext): AnnotationDescriptor? =
        javaNames[kotlinName.asString()]?.let { owner.findAnnotation(FqName(it)) }?.let { AnnotationDescriptor(it) }
}
