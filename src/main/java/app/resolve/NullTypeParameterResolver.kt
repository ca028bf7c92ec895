package app.resolve

import L3.S_2
import R3.C_2

/**
 * Every lookup resolves to null.
 */
class NullTypeParameterResolver : TypeParameterResolver {
    override fun resolveTypeParameter(javaTypeParameter: C_2): S_2? = null

    companion object {
        val EMPTY: NullTypeParameterResolver = NullTypeParameterResolver()

        val EMPTY_COPY: NullTypeParameterResolver = NullTypeParameterResolver()
    }
}
