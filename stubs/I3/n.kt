// Stand-in for kotlin-reflect's StandardNames.FqNames (R8 name I3.n): m is kotlin.Deprecated.
package I3

object n {
    @JvmField
    val m = j4.c_2("kotlin.Deprecated")
}
