// Stand-in for kotlin-reflect's default Annotations.hasAnnotation (R8 name a.a_2.y).
package a

object a_2 {
    @JvmStatic
    fun y(annotations: M3.h, fqName: j4.c_2): Boolean = annotations.r(fqName) != null
}
