package app.resolve

import L3.S_2
import R3.C_2

interface TypeParameterResolver {
    fun resolveTypeParameter(javaTypeParameter: C_2): S_2?
}
