package app.resolve

import I3.n
import J2.y_2
import M3.h
import z4.j_2

class LazyJavaAnnotations(
    val context: y_2,
    val annotationOwner: a4.b_2,
    val fromJavaSource: Boolean
) : h {
    val annotationsCache: j_2

    init {
        val components = context.q as ResolverComponents

        // One cache per instance, so each owner annotation is converted once.
        this.annotationsCache = components.storageManager.c(A4.j_2(this, 13))
    }

    override fun e( fqName: j4.c_2 ): Boolean =
        a.a_2.y(this, fqName)

    /**
     * Only the owner's annotations count, not the extra one the iterator may add.
     */
    override fun isEmpty(): Boolean =
        annotationOwner.getAnnotations().isEmpty()

    // The owner's annotations followed by the one built for n.m, nulls left out
    override fun iterator(): Iterator<Any?> {
        val mapped = annotationOwner.getAnnotations().asSequence().map(this.annotationsCache)
        val extra = V3.c_2.a(n.m, annotationOwner, context)
        val annotations = mapped + extra
        return annotations.filterNotNull().iterator()
    }

    override fun r(fqName: j4.c_2 ): M3.b_2? {
        // The cached conversion wins; otherwise V3.c_2.a builds one for fqName even if the owner
        // has none.
        val findAnnotation: M3.b_2? = annotationOwner.a( fqName )?.let { arg ->
            annotationsCache.invoke( arg ) as M3.b_2?
        }
        return findAnnotation
            ?: V3.c_2.a( fqName , annotationOwner, context )
    }
}
