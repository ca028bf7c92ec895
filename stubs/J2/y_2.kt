// Stand-in for kotlin-reflect's LazyJavaResolverContext (R8 name J2.y_2): the resolver
// components (q), the type parameter resolver (r) and the default type qualifiers (c).
package J2

class y_2(@JvmField val q: Any, @JvmField val r: Any, @JvmField val c: Any?)
