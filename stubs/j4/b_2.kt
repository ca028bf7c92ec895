// Stand-in for kotlin-reflect's ClassId (R8 name j4.b_2): a class name in a package; g() is the
// package.
package j4

data class b_2(val packageName: c_2, val className: f_2) {
    fun g(): c_2 = packageName
}
