/*
 * Signals a non-200 HTTP response, with the status code in its message.
 */
package lv.belririo.app.api

class HttpException(status: Int) : Exception("http error: $status")
