// Stand-in for kotlin-reflect's JavaAnnotationOwner (R8 name a4.b_2): its annotations, and a() to
// find one by name.
package a4

interface b_2 {
    fun getAnnotations(): Collection<Any?>

    fun a(fqName: j4.c_2): Any?
}
