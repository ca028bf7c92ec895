// Stand-in for the library accessor of a record's item.
package records

import model.Record

object RecordUtils {
    @JvmStatic
    fun getItem(record: Record): Record.Item = record.item
}
