// Stand-in for kotlin-reflect's JavaTypeParameter (R8 name R3.C_2): a Java type parameter by name.
package R3

data class C_2(val name: String)
