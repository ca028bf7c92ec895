// Stand-in for kotlin-reflect's default Annotations.hasAnnotation (R8 name a.a_2.y).
package a

import kotlin.reflect.jvm.internal.impl.name.FqName

object a_2 {
    @JvmStatic
    fun y(annotations: M3.h, fqName: FqName): Boolean = annotations.r(fqName) != null
}
