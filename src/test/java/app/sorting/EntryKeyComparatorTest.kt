/*
 * Checks that EntryKeyComparator orders Record values by their item's id and returns 0 for equal
 * ids. It also checks that it throws ClassCastException when given something that is not a Record.
 */
package app.sorting

import model.Record
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class EntryKeyComparatorTest {
    private fun record(id: Long) = Record(Record.Item(id))

    @Test
    fun ordersRecordsByItemId() {
        val comparator = EntryKeyComparator()
        val sorted = listOf(record(3), record(1), record(2)).sortedWith(comparator)
        assertEquals(listOf(1L, 2L, 3L), sorted.map { it.item.id })
        assertEquals(0, comparator.compare(record(5), record(5)))
        assertThrows(ClassCastException::class.java) { comparator.compare(record(1), "x") }
    }
}
