// Stand-in for kotlin-reflect's LazyJavaTypeParameterDescriptor: a Java type parameter at an index of
// its owning declaration.
package descriptors

class LazyJavaTypeParameterDescriptor(
    val javaTypeParameter: Any?,
    val index: Int,
    val containingDeclaration: DeclarationDescriptor
) : TypeParameterDescriptor
