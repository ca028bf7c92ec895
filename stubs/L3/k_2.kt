// Stand-in for kotlin-reflect's DeclarationDescriptor (R8 name L3.k_2): the declaration that owns
// type parameters.
package L3

interface k_2
