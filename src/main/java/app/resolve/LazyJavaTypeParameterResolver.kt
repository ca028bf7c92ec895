package app.resolve

import J2.y_2
import L3.S_2
import L3.k_2
import Y3.E_2
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaTypeParameter
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaTypeParameterListOwner
import kotlin.reflect.jvm.internal.impl.storage.MemoizedFunctionToNullable

class LazyJavaTypeParameterResolver(
    val context: y_2,
    val parentResolver: k_2,
    typeParameterOwner: JavaTypeParameterListOwner,
    val offset: Int
) : TypeParameterResolver {
    val indexByParameter: LinkedHashMap<Any?, Int>
    val cachedResolve: MemoizedFunctionToNullable<Any?, Any?>

    init {
        // Parameters are indexed from 0 in declaration order, e.g. [T, U] gives T=0, U=1; a
        // repeated parameter keeps its last index.
        val map = LinkedHashMap<Any?, Int>()
        var index = 0
        for (parameter in typeParameterOwner.typeParameters) {
            map[parameter] = index
            index++
        }
        indexByParameter = map

        val components = context.q as ResolverComponents

        this.cachedResolve = components.storageManager.createMemoizedFunctionWithNullableValues(A4.j_2(this, 14))
    }

    /**
     * Parameters not resolved by this owner fall back to the resolver in context.r.
     */
    override fun resolveTypeParameter(javaTypeParameter: JavaTypeParameter): S_2? =
        (cachedResolve.invoke(javaTypeParameter) as E_2?)
            ?: (context.r as TypeParameterResolver).resolveTypeParameter(javaTypeParameter)
}
