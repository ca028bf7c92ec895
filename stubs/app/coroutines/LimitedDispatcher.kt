// Stand-in for kotlinx.coroutines' internal LimitedDispatcher: runs the tasks given to it on
// [dispatcher], with at most [parallelism] of them running at once; the rest wait in a queue.
package app.coroutines

import app.di.CoroutineDispatcherBase
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

class LimitedDispatcher(
    val dispatcher: CoroutineDispatcherBase,
    val parallelism: Int,
    val name: String?
) : CoroutineDispatcherBase() {
    private val queue = ArrayDeque<Runnable>()
    private var running = 0

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        synchronized(queue) {
            queue.addLast(block)
            if (running >= parallelism) return
            running++
        }
        dispatcher.dispatch(this, Runnable {
            // Runs tasks until the queue is empty, whereas kotlinx.coroutines re-dispatches its
            // worker after 16 tasks so other work gets the thread.
            while (true) {
                val task = synchronized(queue) { queue.removeFirstOrNull() ?: null.also { running-- } } ?: break
                task.run()
            }
        })
    }

    override fun <T> interceptContinuation(continuation: Continuation<T>): Continuation<T> =
        object : Continuation<T> {
            override val context = continuation.context
            override fun resumeWith(result: Result<T>) = dispatch(context, Runnable { continuation.resumeWith(result) })
        }

    override fun toString(): String = name ?: "$dispatcher.limitedParallelism($parallelism)"
}
