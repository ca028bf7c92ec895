/*
 * Callbacks that CoroutineBehaviour uses for error handling and loading-indicator display.
 */
package app.fragment

interface CoroutineHost {
    val handleErrorsAutomatically: Boolean
    fun onException(e: Throwable)
    fun showLoading()
    fun hideLoading()
}
