// Stand-in for the library result type of a RecordSource lookup.
package results

interface Result
