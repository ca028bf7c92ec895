/*
 * Wraps HttpClient calls so each GET or POST checks for status 200, logs the status and body, and
 * hands the body text to a caller-supplied parser whose result is returned.
 */
package lv.belririo.app.api

import logging.AppLog
import org.json.JSONObject
import java.net.HttpURLConnection

open class BaseHttpService(
        private val httpClient: HttpClient
) {
    fun <T> executeGetRequest(endpoint: String, authToken: String? = null, parseFunction: (String) -> T): T {
        val response = httpClient.get(endpoint, authToken)

        val status = response.code

        AppLog.debug("GET [${endpoint}] ${status}")

        // Any status other than 200, even another 2xx code, closes the response and throws
        // HttpException with that code.
        if (status != HttpURLConnection.HTTP_OK) {
            response.close()
            throw HttpException(status)
        }

        // The body is read fully as one string; a missing body throws NullPointerException before
        // the parser runs.
        val json = response.body?.string() ?: throw NullPointerException("missing response body")

        AppLog.debug("GET [${endpoint}] [${json}]")

        return parseFunction.invoke(json)
    }

    fun <T> executePostRequest(endpoint: String, jsonBody: JSONObject, authToken: String? = null, parseFunction: (String) -> T): T {
        val response = httpClient.post(endpoint, jsonBody, authToken)

        val status = response.code

        AppLog.debug("POST [${endpoint}] ${status}")

        if (status != HttpURLConnection.HTTP_OK) {
            response.close()
            throw HttpException(status)
        }

        val json = response.body?.string() ?: throw NullPointerException("missing response body")

        AppLog.debug("POST [${endpoint}] [${json}]")

        return parseFunction.invoke(json)
    }
}
