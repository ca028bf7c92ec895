/*
 * A LookupResult subtype with no data, shared through INSTANCE.
 */
package app.sorting;

import lookup.LookupResult;

public final class EmptyMarker extends LookupResult {
    public static final EmptyMarker INSTANCE = new EmptyMarker();

    public EmptyMarker() {
        super();
    }
}
