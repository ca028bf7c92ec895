// Stand-in for kotlin-reflect's JavaAnnotationMapper (R8 name V3.c_2): a() finds the Java
// annotation that stands for a Kotlin one (kotlin.Deprecated is java.lang.Deprecated, ...) on the
// owner and makes its descriptor.
package V3

import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaAnnotationOwner
import kotlin.reflect.jvm.internal.impl.name.FqName

object c_2 {
    private val javaNames = mapOf(
        "kotlin.Deprecated" to "java.lang.Deprecated",
        "kotlin.annotation.Target" to "java.lang.annotation.Target",
        "kotlin.annotation.Retention" to "java.lang.annotation.Retention",
        "kotlin.annotation.MustBeDocumented" to "java.lang.annotation.Documented"
    )

    @JvmStatic
    fun a(kotlinName: FqName, owner: JavaAnnotationOwner, context: J2.y_2): M3.b_2? =
        javaNames[kotlinName.asString()]?.let { owner.findAnnotation(FqName(it)) }?.let { M3.b_2(it) }
}
