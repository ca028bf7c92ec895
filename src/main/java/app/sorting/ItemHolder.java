/*
 * A LookupResult subtype that wraps one Record in item.
 */
package app.sorting;

import lookup.LookupResult;
import model.Record;

public final class ItemHolder extends LookupResult {

    public final Record item;

    public ItemHolder(Record item) {
        super();
        this.item = item;
    }
}
