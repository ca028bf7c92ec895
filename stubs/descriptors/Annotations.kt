// Stand-in for kotlin-reflect's Annotations: hasAnnotation() tells whether one is present,
// findAnnotation() finds it; the companion's hasAnnotation is the interface's default body.
package descriptors

import kotlin.reflect.jvm.internal.impl.name.FqName

interface Annotations : Iterable<Any?> {
    fun hasAnnotation(fqName: FqName): Boolean

    fun isEmpty(): Boolean

    override fun iterator(): Iterator<Any?>

    fun findAnnotation(fqName: FqName): AnnotationDescriptor?

    companion object {
        @JvmStatic
        fun hasAnnotation(annotations: Annotations, fqName: FqName): Boolean = annotations.findAnnotation(fqName) != null
    }
}
