package lv.belririo.app.api

import logging.AppLog
import org.json.JSONObject

open class BaseHttpService(
        private val httpClient: HttpClient
) {
    fun <T> executeGetRequest(path: String, token: String? = null, parser: (String) -> T): T {
        val response = httpClient.get(path, token)

        val status = response.code

        AppLog.logger.log("GET [${path}] ${status}")

        // Any status other than 200, including other 2xx codes, becomes an HttpException before
        // the body is read.
        if (status != 200) {
            throw HttpException(status)
        }

        // A 200 response without a body throws NullPointerException and never reaches the parser.
        val json = response.body?.string() ?: throw NullPointerException("missing response body")

        // The entire response body goes to the log.
        AppLog.logger.log("GET [${path}] [${json}]")

        return parser.invoke(json)
    }

    fun <T> executePostRequest(path: String, jsonObject: JSONObject, token: String? = null, parser: (String) -> T): T {
        val response = httpClient.post(path, jsonObject, token)

        val status = response.code

        AppLog.logger.log("POST [${path}] ${status}")

        if (status != 200) {
            throw HttpException(status)
        }

        val json = response.body?.string() ?: throw NullPointerException("missing response body")

        AppLog.logger.log("POST [${path}] [${json}]")

        return parser.invoke(json)
    }
}
