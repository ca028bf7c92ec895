package util

/** The view lookup helper under the name WebViewModalInflater uses. */
typealias CoroutineUtils = utils.CoroutineUtils
