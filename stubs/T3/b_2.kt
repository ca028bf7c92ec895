// Stand-in for kotlin-reflect's NoLookupLocation (R8 name T3.b_2): where a lookup comes from.
package T3

enum class b_2 {
    FROM_JAVA_LOADER
}
