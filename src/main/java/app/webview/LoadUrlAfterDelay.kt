/*
 * Loads the fragment's url into its web view after a short pause.
 */
package app.webview

import kotlinx.coroutines.delay

/**
 * Suspends for 350 ms without blocking, then loads url. Cancelling the caller's scope during the
 * wait skips the load.
 */
suspend fun WebPageFragment.loadUrlAfterDelay() {
    delay(350)
    // url is read after the wait, so a change made during the delay is the one loaded.
    webView.loadUrl(this.url)
}
