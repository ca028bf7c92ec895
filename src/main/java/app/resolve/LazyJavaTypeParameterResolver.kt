/*
 * Resolves the Java type parameters of one owner, memoizing each result and deferring to the
 * context's resolver for anything it does not resolve. It records each declared parameter's
 * position alongside containingDeclaration and offset.
 */
package app.resolve

import descriptors.DeclarationDescriptor
import descriptors.LazyJavaTypeParameterDescriptor
import descriptors.TypeParameterDescriptor
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaTypeParameter
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaTypeParameterListOwner
import kotlin.reflect.jvm.internal.impl.storage.MemoizedFunctionToNullable
import resolution.DescriptorFunction
import resolution.LazyJavaResolverContext

class LazyJavaTypeParameterResolver(
    val context: LazyJavaResolverContext,
    val containingDeclaration: DeclarationDescriptor,
    typeParameterOwner: JavaTypeParameterListOwner,
    val offset: Int
) : TypeParameterResolver {
    /**
     * Declaration order, counting from 0: an owner declaring <K, V> maps K to 0 and V to 1.
     */
    val indexByParameter: LinkedHashMap<Any?, Int>
    val cachedResolve: MemoizedFunctionToNullable<Any?, Any?>

    init {
        val map = LinkedHashMap<Any?, Int>()
        var index = 0
        for (parameter in typeParameterOwner.typeParameters) {
            map[parameter] = index
            index++
        }
        indexByParameter = map

        // Memoized per JavaTypeParameter, so later calls for a parameter reuse the first result; a
        // null result leads to the fallback.
        this.cachedResolve =
            context.components.storageManager.createMemoizedFunctionWithNullableValues(DescriptorFunction(this, 14))
    }

    /**
     * Parameters not resolved by this owner fall back to the context's type parameter resolver.
     */
    override fun resolveTypeParameter(javaTypeParameter: JavaTypeParameter): TypeParameterDescriptor? =
        (cachedResolve.invoke(javaTypeParameter) as LazyJavaTypeParameterDescriptor?)
            ?: context.typeParameterResolver.resolveTypeParameter(javaTypeParameter)
}
