/*
 * An immutable empty map; adding headers means replacing this value.
 */
package app.webview

/**
 * Extra request headers sent with the pages that the modal loads.
 */
object WebViewSession {
    val urlHeaders: Map<String, String> = emptyMap()
}
