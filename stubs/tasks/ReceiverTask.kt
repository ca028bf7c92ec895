// Stand-in for the measurement SDK's runnable posted by its app receiver, whose id picks the work:
// id 22 asks the service to fetch attribution triggers, 21 to upload sGTM batches. There is no
// measurement backend here, so running it does nothing.
package tasks

class ReceiverTask(val owner: Any, val id: Int) : Runnable {
    override fun run() {}
}
