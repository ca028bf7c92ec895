// Stand-in for kotlin-reflect's AnnotationDescriptor (R8 name M3.b_2) made from a Java annotation.
package M3

open class b_2(val source: Any?)
