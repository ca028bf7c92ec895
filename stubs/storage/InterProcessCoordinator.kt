// Stand-in for DataStore's InterProcessCoordinator, here only the canonical path of the file it
// coordinates (what the single-process coordinator is made from).
package storage

data class InterProcessCoordinator(val path: String)
