/*
 * A data-free LookupResult, with a shared instance in INSTANCE.
 */
package app.sorting;

import lookup.LookupResult;

public final class EmptyResult extends LookupResult {
    public static final EmptyResult INSTANCE = new EmptyResult();

    public EmptyResult() {
        super();
    }
}
