// Stand-in for kotlin-reflect's DeclarationDescriptor: the declaration that owns type parameters.
package descriptors

interface DeclarationDescriptor
