/*
 * Type parameter resolver that resolves nothing; EMPTY and EMPTY_COPY are two separate shared
 * instances, and the package fragment provider's context uses EMPTY_COPY.
 */
package app.resolve

import descriptors.TypeParameterDescriptor
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaTypeParameter

class NullTypeParameterResolver : TypeParameterResolver {
    override fun resolveTypeParameter(javaTypeParameter: JavaTypeParameter): TypeParameterDescriptor? = null

    companion object {
        val EMPTY: NullTypeParameterResolver = NullTypeParameterResolver()

        val EMPTY_COPY: NullTypeParameterResolver = NullTypeParameterResolver()
    }
}
