/*
 * Runs blocking lambdas on Dispatchers.Default for a CoroutineHost and wraps the outcome in
 * AsyncResult. Failures go to the host's onException or to AppLog, and showLoadingAndRun brackets
 * the call with the host's loading callbacks.
 */
package app.fragment

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext
import logging.AppLog

open class CoroutineBehaviour(val host: CoroutineHost) {

    /**
     * Replaceable; coroutineContext keeps whichever job is set when it is first read.
     */
    var job: CompletableJob = Job()

    val coroutineContext by lazy {
        job + dispatcher
    }
    val dispatcher: CoroutineContext = Dispatchers.Default
    /** The fragments' own scope: this job on the main thread (FactoryLambda kind 2). */
    val contextLazy: Lazy<CoroutineContext> = lazy(app.base.FactoryLambda(this, 2) as () -> CoroutineContext)

    /**
     * The block runs on the dispatcher; a thrown error becomes a failed result instead of
     * propagating.
     */
    open suspend fun <T> runSafely(silent: Boolean, block: () -> T): AsyncResult<T> {
        try {
            val value: T = withContext(dispatcher) {
                block.invoke()
            }
            return AsyncResult(value = value, failed = false)
        } catch (e: Throwable) {
            // If silent is true, or the host has automatic handling off, the error is only logged
            // and onException is not called.
            if (host.handleErrorsAutomatically && !silent) {
                host.onException(e)
            } else {
                AppLog.error(e)
            }
            return AsyncResult(failed = true, error = e)
        }
    }

    suspend fun <T> showLoadingAndRun(silent: Boolean, block: () -> T): AsyncResult<T> {
        host.showLoading()
        val result = runSafely(silent, block)
        // runSafely catches Throwable, so hideLoading is reached after both success and failure.
        host.hideLoading()
        return result
    }

}
