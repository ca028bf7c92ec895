// Stand-in for kotlinx.coroutines' Dispatchers.Unconfined: it never dispatches, so a
// continuation resumes in the thread that resumes it.
package app.di

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

object UnconfinedDispatcher : CoroutineDispatcherBase() {
    override fun dispatch(context: CoroutineContext, block: Runnable) {
        // Throws even when yield calls it, where Dispatchers.Unconfined returns instead.
        throw UnsupportedOperationException("Dispatchers.Unconfined.dispatch function can only be used by the yield function.")
    }

    override fun <T> interceptContinuation(continuation: Continuation<T>): Continuation<T> = continuation

    override fun toString(): String = "Dispatchers.Unconfined"
}
