// Stand-in for kotlin-reflect's LazyJavaResolverContext: the resolver components, the type parameter
// resolver and the default type qualifiers.
package resolution

import app.resolve.ResolverComponents
import app.resolve.TypeParameterResolver

class LazyJavaResolverContext(
    @JvmField val components: ResolverComponents,
    @JvmField val typeParameterResolver: TypeParameterResolver,
    @JvmField val delegateForDefaultTypeQualifiers: Lazy<Any?>?
)
