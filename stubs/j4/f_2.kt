// Stand-in for kotlin-reflect's Name (R8 name j4.f_2): one simple name; e() makes one.
package j4

data class f_2(val a: String) {
    companion object {
        @JvmStatic
        fun e(name: String): f_2 = f_2(name)
    }
}
