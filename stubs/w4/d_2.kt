// Stand-in for kotlin-reflect's ClassData (R8 name w4.d_2): the data found for one class.
package w4

class d_2(val classId: j4.b_2)
