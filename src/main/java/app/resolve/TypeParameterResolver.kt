package app.resolve

import L3.S_2
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaTypeParameter

interface TypeParameterResolver {
    fun resolveTypeParameter(javaTypeParameter: JavaTypeParameter): S_2?
}
