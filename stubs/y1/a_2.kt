// Stand-in for profileinstaller's diagnostic report (R8 name y1.a_2).
package y1

interface a_2 {
    fun f()
}
