// Stand-in for DataStore's file-key type (the canonical path its inter-process coordinator is
// keyed by).
package storage

data class FileKey(val path: String)
