// Stand-in for kotlin-reflect's FqName (R8 name j4.c_2): a dotted name; e() is its parent.
package j4

data class c_2(val a: String) {
    fun e(): c_2 = c_2(a.substringBeforeLast('.', ""))

    override fun toString(): String = a
}
