// Stand-in for kotlin-reflect's LazyJavaTypeParameterDescriptor (R8 name Y3.E_2): a Java type
// parameter at an index of its owning declaration.
package Y3

class E_2(val javaTypeParameter: Any?, val index: Int, val containingDeclaration: L3.k_2) : L3.S_2
