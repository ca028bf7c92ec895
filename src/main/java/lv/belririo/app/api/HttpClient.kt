/*
 * Builds and synchronously runs OkHttp requests against the base URL from resources, with JSON
 * headers and, when a token is passed, a Bearer header from encodeToken. GET adds the current
 * language tag as a query parameter, while POST sends the JSONObject's string form. Both hand the
 * open Response back to the caller.
 */
package lv.belririo.app.api

import android.util.Base64
import app.language.LanguageManager
import logging.AppLog
import lv.belririo.app.R
import lv.belririo.app.application.BelriRioApplication
import okhttp3.Headers
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject

class HttpClient(application: BelriRioApplication, private val languageManager: LanguageManager) {

    private val apiUrl = application.resources.getString(R.string.api_url)
    private val okHttpClient = OkHttpClient.Builder().build()

    fun get(path: String, authorizationToken: String? = null): Response {

        AppLog.debug("get($path)")

        // For path "/items" and tag "en" the URL is apiUrl followed by "/items?lang=en"; the tag
        // is appended without encoding.
        val url = "$apiUrl$path?lang=${languageManager.currentTag}"

        val headers = Headers.Builder()
            .add("Content-Type", "application/json")
            .add("Accept", "application/json")
            .apply {
                authorizationToken?.let{
                    add("Authorization", "Bearer ${encodeToken(it)}")
                }
            }
            .build()


        // Trimming drops leading and trailing characters at or below space, whitespace and control
        // codes alike, before OkHttp parses the URL.
        val req = Request.Builder()
            .url(url.trim { it <= ' ' })
            .headers(headers)
            .get()
            .build()

        return okHttpClient.newCall(req).execute()
    }

    fun post(path: String, jsonObject: JSONObject, authorizationToken: String? = null): Response {

        val url = "$apiUrl$path"
        val plainJson = jsonObject.toString()

        val headers = Headers.Builder()
            .add("Content-Type", "application/json")
            .add("Accept", "application/json")
            .apply {
                authorizationToken?.let{
                    add("Authorization", "Bearer ${encodeToken(it)}")
                }
            }
            .build()

        val req = Request.Builder()
            .url(url.trim { it <= ' ' })
            .headers(headers)
            .post(plainJson.toRequestBody())
            .build()

        return okHttpClient.newCall(req).execute()
    }

    /**
     * The Bearer value is unwrapped Base64 of the token, the application uuid and the literal 21
     * joined by colons, so token "abc" is sent as Base64 of "abc:<uuid>:21".
     */
    private fun encodeToken(authorizationToken: String): String =
        "${authorizationToken}:${BelriRioApplication.instance.uuid}:21".let{ finalToken ->
            Base64.encodeToString(
                finalToken.toByteArray(charset = Charsets.UTF_8), Base64.NO_WRAP
            )
        }
}
