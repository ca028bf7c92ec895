/*
 * Downloads a URL on the calling thread with OkHttp, sending the WebView's cookies for that URL
 * and a fixed User-Agent. It saves the body to one fixed file under the app's files directory.
 * Because execute() blocks, callers must stay off the main thread. A status other than 200 throws
 * HttpException.
 */
package app.webview

import android.webkit.CookieManager
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import logging.AppLog
import lv.belririo.app.api.HttpException
import lv.belririo.app.application.BelriRioApplication
import okhttp3.Headers
import okhttp3.OkHttpClient
import okhttp3.Request

abstract class PdfDownloader {
    companion object {
        fun downloadPdf(
            url: String
        ): File {
            val cookie = CookieManager.getInstance().getCookie(url)

            val client = OkHttpClient.Builder().build()
            val headers = Headers.Builder().apply {
                // CookieManager returns null when no cookie is stored, and the header is then left
                // out.
                if (cookie != null)
                add("Cookie", cookie)
                add("User-Agent", "ExampleApp_Android_1.0.1 ")
            }.build()

            val request = Request.Builder()
                .url(url.trim { it <= ' ' })
                .headers(headers)
                .build()

            val response = client.newCall(request).execute()

            val body = response.body
            val code = response.code
            val inputStream = body?.byteStream()
            // use closes the response after the body is read; bytes is null when there is no body.
            val bytes = response.use {
                if (body != null && inputStream != null) {
                    inputStream.readBytes()
                } else null
            }

            AppLog.debug("download file response code: $code")
            // An error page is not a file.
            if (code != HttpURLConnection.HTTP_OK) {
                throw HttpException(code)
            }

            val fileLocation = File(
                BelriRioApplication.instance.filesDir,
                "example_app"
            )
            if (!fileLocation.exists()) {
                fileLocation.mkdir()
            }
            val fileName = "example_app" + ".pdf"

            // The path is the same on every call, so each download overwrites the previous file.
            val file = File(fileLocation, fileName)
            FileOutputStream(file).use { it.write(bytes!!) }
            return file
        }
    }
}
