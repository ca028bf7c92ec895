// Stand-in for kotlin-reflect's TypeParameterDescriptor.
package descriptors

interface TypeParameterDescriptor
