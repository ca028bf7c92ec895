// Stand-in for DataStore-okio's Synchronizer: a plain monitor object, tagged with an id.
package sync

class LockObject(val id: Int)
