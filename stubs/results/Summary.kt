// Stand-in for the library summary type of a RecordSource lookup.
package results

interface Summary
