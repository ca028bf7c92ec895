package app.resolve

import L3.S_2
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaTypeParameter

/**
 * Every lookup resolves to null.
 */
class NullTypeParameterResolver : TypeParameterResolver {
    override fun resolveTypeParameter(javaTypeParameter: JavaTypeParameter): S_2? = null

    companion object {
        val EMPTY: NullTypeParameterResolver = NullTypeParameterResolver()

        val EMPTY_COPY: NullTypeParameterResolver = NullTypeParameterResolver()
    }
}
