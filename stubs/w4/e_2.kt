// Stand-in for kotlin-reflect's ClassDataFinder (R8 name w4.e_2): finds a class's data by id.
package w4

interface e_2 {
    fun p0(classId: j4.b_2): d_2?
}
