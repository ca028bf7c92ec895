/*
 * Orders records by the id of the item RecordUtils.getItem gives for each, through Kotlin's
 * compareValues, which puts null ids first.
 */
package app.sorting;

import kotlin.comparisons.ComparisonsKt;
import records.RecordUtils;
import model.Record;

import java.util.Comparator;

public final class EntryKeyComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        return ComparisonsKt.compareValues(RecordUtils.getItem((Record) first).getId(), RecordUtils.getItem((Record) second).getId());
    }
}
