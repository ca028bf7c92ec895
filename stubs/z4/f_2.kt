// Stand-in for kotlin-reflect's computation of a KeyWithComputation (R8 name z4.f_2).
package z4

class f_2 : (g) -> Any? {
    override fun invoke(key: g): Any? = key.b()
}
