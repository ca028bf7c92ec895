package app.sorting;

import coroutines.CoroutineUtils;
import model.Record;

/**
 * Wraps a single record, and that reference is fixed at construction.
 */
public final class ItemHolder extends CoroutineUtils {

    public final Record item;

    public ItemHolder(Record item) {
        super();
        this.item = item;
    }
}
