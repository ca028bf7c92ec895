// The R8 name of the Kotlin stdlib's InitializedLazyImpl, here lazyOf(null).
package k3

class b_2 : Lazy<Any?> by lazyOf(null)
