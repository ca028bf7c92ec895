/*
 * Presents a Java element's annotations as Annotations, converting each one lazily through a
 * memoized function created from the context's storage manager. Iteration and lookup both go
 * through that cache. Both fall back to JavaAnnotationMapper, which can supply a mapped annotation
 * the owner does not carry directly.
 */
package app.resolve

import descriptors.AnnotationDescriptor
import descriptors.Annotations
import kotlin.reflect.jvm.internal.impl.builtins.StandardNames
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaAnnotationOwner
import kotlin.reflect.jvm.internal.impl.name.FqName
import kotlin.reflect.jvm.internal.impl.storage.MemoizedFunctionToNullable
import resolution.DescriptorFunction
import resolution.JavaAnnotationMapper
import resolution.LazyJavaResolverContext

class LazyJavaAnnotations(
    val context: LazyJavaResolverContext,
    val annotationOwner: JavaAnnotationOwner,
    val fromJavaSource: Boolean
) : Annotations {
    /**
     * Converts a Java annotation once and returns the same result on later calls for it.
     */
    val annotationsCache: MemoizedFunctionToNullable<Any?, Any?>

    init {
        this.annotationsCache =
            context.components.storageManager.createMemoizedFunctionWithNullableValues(DescriptorFunction(this, 13))
    }

    override fun hasAnnotation( fqName: FqName ): Boolean =
        Annotations.hasAnnotation(this, fqName)

    /**
     * Looks only at the owner's raw annotations, not at the mapped Deprecated one.
     */
    override fun isEmpty(): Boolean =
        annotationOwner.annotations.isEmpty()

    // The owner's annotations followed by the one mapped for kotlin.Deprecated, nulls left out
    override fun iterator(): Iterator<Any?> {
        // Sequence mapping runs the conversion only as the iterator advances.
        val mapped = annotationOwner.annotations.asSequence().map(this.annotationsCache)
        val extra = JavaAnnotationMapper.findMappedJavaAnnotation(StandardNames.FqNames.deprecated, annotationOwner, context)
        val annotations = mapped + extra
        return annotations.filterNotNull().iterator()
    }

    override fun findAnnotation(fqName: FqName ): AnnotationDescriptor? {
        // The cached conversion wins; otherwise the annotation mapper builds one for fqName even if
        // the owner has none.
        val cachedAnnotation: AnnotationDescriptor? = annotationOwner.findAnnotation( fqName )?.let { arg ->
            annotationsCache.invoke( arg ) as AnnotationDescriptor?
        }
        return cachedAnnotation
            ?: JavaAnnotationMapper.findMappedJavaAnnotation( fqName , annotationOwner, context )
    }
}
