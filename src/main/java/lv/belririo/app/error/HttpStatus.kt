/*
 * Flags HTTP status codes of 400 and above, except 404.
 */
package lv.belririo.app.error

import java.net.HttpURLConnection

fun Int.isErrorOtherThanNotFound() =
    this >= HttpURLConnection.HTTP_BAD_REQUEST && this != HttpURLConnection.HTTP_NOT_FOUND
