// Koin 3.5's BeanDefinition constructor as R8 left it in this app: (scope qualifier, primary type,
// definition, kind), kind unboxed to the enum's ordinal + 1 (1 = Singleton, 2 = Factory).
package app.koin.definition

import kotlin.reflect.KClass
import org.koin.core.definition.Kind
import org.koin.core.qualifier.Qualifier

fun BeanDefinition(
    scopeQualifier: Qualifier,
    primaryType: KClass<*>,
    definition: (Any?, Any?) -> Any?,
    kind: Int
): org.koin.core.definition.BeanDefinition<Any?> =
    org.koin.core.definition.BeanDefinition(scopeQualifier, primaryType, null, definition, Kind.values()[kind - 1])
