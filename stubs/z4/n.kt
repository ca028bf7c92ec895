// Stand-in for kotlin-reflect's SimpleLock (R8 name z4.n): e() locks, d() unlocks.
package z4

interface n {
    fun e()

    fun d()
}
