/*
 * Lists page extensions without a leading dot; the list is fixed and the same for every instance.
 */
package app.webview

/**
 * Web settings kept for the session: HTTP errors of requests with these extensions open the
 * error screen.
 */
class SessionStore {
    val extensions: Collection<String?> = listOf("aspx", "html", "htm", "php")
}
