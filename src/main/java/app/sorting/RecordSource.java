/*
 * Gives read access to keyed records, with per-key results, values and summaries.
 */
package app.sorting;

import keys.Key;
import results.Result;
import results.Summary;

import java.util.Collection;
import java.util.Set;

public interface RecordSource {
    Set keys();

    Result lookupResult(Key key);

    Collection values(Key key);

    Summary summary(Key key);

    Set entries();

    Set names();
}
