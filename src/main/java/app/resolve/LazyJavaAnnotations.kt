package app.resolve

import J2.y_2
import M3.h
import kotlin.reflect.jvm.internal.impl.builtins.StandardNames
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaAnnotationOwner
import kotlin.reflect.jvm.internal.impl.name.FqName
import kotlin.reflect.jvm.internal.impl.storage.MemoizedFunctionToNullable

class LazyJavaAnnotations(
    val context: y_2,
    val annotationOwner: JavaAnnotationOwner,
    val fromJavaSource: Boolean
) : h {
    val annotationsCache: MemoizedFunctionToNullable<Any?, Any?>

    init {
        val components = context.q as ResolverComponents

        // One cache per instance, so each owner annotation is converted once.
        this.annotationsCache = components.storageManager.createMemoizedFunctionWithNullableValues(A4.j_2(this, 13))
    }

    override fun e( fqName: FqName ): Boolean =
        a.a_2.y(this, fqName)

    /**
     * Only the owner's annotations count, not the extra one the iterator may add.
     */
    override fun isEmpty(): Boolean =
        annotationOwner.annotations.isEmpty()

    // The owner's annotations followed by the one mapped for kotlin.Deprecated, nulls left out
    override fun iterator(): Iterator<Any?> {
        val mapped = annotationOwner.annotations.asSequence().map(this.annotationsCache)
        val extra = V3.c_2.a(StandardNames.FqNames.deprecated, annotationOwner, context)
        val annotations = mapped + extra
        return annotations.filterNotNull().iterator()
    }

    override fun r(fqName: FqName ): M3.b_2? {
        // The cached conversion wins; otherwise V3.c_2.a builds one for fqName even if the owner
        // has none.
        val findAnnotation: M3.b_2? = annotationOwner.findAnnotation( fqName )?.let { arg ->
            annotationsCache.invoke( arg ) as M3.b_2?
        }
        return findAnnotation
            ?: V3.c_2.a( fqName , annotationOwner, context )
    }
}
