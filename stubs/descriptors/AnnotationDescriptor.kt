// Stand-in for kotlin-reflect's AnnotationDescriptor made from a Java annotation.
package descriptors

open class AnnotationDescriptor(val source: Any?)
