package app.sorting;

import comparison.NumberComparator;
import records.RecordUtils;
import model.Record;

import java.util.Comparator;

public final class EntryKeyComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        // Orders records by item id. Passing anything other than a Record fails the cast.
        return NumberComparator.compareNumbers(RecordUtils.getItem((Record) obj).getId(), RecordUtils.getItem((Record) obj2).getId());
    }
}
