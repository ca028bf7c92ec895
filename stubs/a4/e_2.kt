// Stand-in for kotlin-reflect's JavaTypeParameterListOwner (R8 name a4.e_2).
package a4

interface e_2 {
    fun getTypeParameters(): List<Any?>
}
