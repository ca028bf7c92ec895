/*
 * Gives view models background execution through a CoroutineBehaviour whose host has automatic
 * error handling off and empty loading callbacks, so failures are only logged.
 */
package app.fragment

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.withContext

open class CoroutineViewModel : ViewModel() {

    private val coroutineBehavior = CoroutineBehaviour(object : CoroutineHost {
        override val handleErrorsAutomatically: Boolean = false

        override fun onException(e: Throwable) {
        }

        override fun showLoading() {
        }

        override fun hideLoading() {
        }
    })

    /**
     * No result or error wrapping; exceptions from block reach the caller.
     */
    suspend fun callAsync(block: () -> Unit){
        withContext(coroutineBehavior.dispatcher) {
            block.invoke()
        }
    }

    suspend fun <T> runAsync(silent: Boolean = false, block: () -> T): AsyncResult<T> =
        this.coroutineBehavior.runSafely(silent, block)

    /**
     * Behaves like runAsync here, because this host's loading callbacks do nothing.
     */
    suspend fun <T> runAsyncWithLoadingIndicator(silent: Boolean = false, block: () -> T): AsyncResult<T> =
        this.coroutineBehavior.showLoadingAndRun(silent, block)
}
