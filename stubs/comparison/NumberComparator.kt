// Stand-in for the R8-renamed Kotlin stdlib compareValues (nulls first, then compareTo).
package comparison

object NumberComparator {
    @JvmStatic
    fun compareNumbers(a: Comparable<*>?, b: Comparable<*>?): Int = compareValues(a, b)
}
