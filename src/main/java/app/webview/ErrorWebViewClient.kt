/*
 * Forwards page-load events to a WebViewListener, sorts HTTP errors, and decides where clicked
 * links go. Page start and commit become loading, visible and loaded events carrying the title and
 * the back state. An HTTP error from the app host goes to the ErrorNavigator when the URL has no
 * known extension and returned 404, or when its extension is in the SessionStore's list; every
 * other error is only logged. Link routing sends tel, mailto, signing and smart-id links to other
 * apps, and sends e-saimnieks pages to the listener unless the handling flag skips one load.
 */
package app.webview

import android.graphics.Bitmap
import android.webkit.MimeTypeMap
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import java.net.HttpURLConnection
import app.home.HomeNavigator
import logging.AppLog
import lv.belririo.app.R
import lv.belririo.app.error.ErrorNavigator
import lv.belririo.app.error.WebViewError
import lv.belririo.app.util.AppUtil
import reporting.HttpStatusEvent

class ErrorWebViewClient(
    homeNavigator: HomeNavigator,
    private val errorNavigator: ErrorNavigator,
    private val listener: WebViewListener,
    private val errorFilter: SessionStore
) : WebViewClient() {

    /**
     * Set from outside the class: while it is true, the next ordinary load skips host routing, and
     * that load clears the flag.
     */
    var handling = false
    private val redirectEnabled = true

    override fun onPageCommitVisible(
        webView: WebView,
        url: String
    ) {
        AppLog.debug("onPageCommitVisible($url)")
        super.onPageCommitVisible(webView, url)
        listener.onPageVisible()
        // A page with no title is reported as an empty string.
        listener.onPageLoaded(
            webView.title ?: "",
            webView.canGoBack()
        )
    }

    override fun onPageStarted(
        view: WebView,
        url: String,
        favicon: Bitmap?
    ) {
        super.onPageStarted(view, url, favicon)
        listener.onPageLoading()
    }

    override fun onReceivedHttpError(
        view: WebView,
        request: WebResourceRequest,
        errorResponse: WebResourceResponse
    ) {
        super.onReceivedHttpError(view, request, errorResponse)

        val authority = view.resources.getString(R.string.app_host_name)
        // The host check is a plain string prefix test on the full URL, so errors from third-party
        // resources only produce a status event.
        if (!request.url.toString().startsWith(authority)) {
            AppLog.error(HttpStatusEvent(errorResponse.statusCode.toString()))
            return
        }

        val url = request.url
        val statusCode = errorResponse.statusCode
        val responseType = errorResponse.mimeType

        val lastPathSegment = url.lastPathSegment ?: ""
        // MimeTypeMap returns an empty string when it cannot find an extension, so the fallback
        // below also runs in that case.
        var extension: String? = MimeTypeMap.getFileExtensionFromUrl(url.toString())
        // MimeTypeMap finds no extension for some URLs, so known server suffixes are checked directly
        if (extension.isNullOrEmpty()) {
            val urlString = url.toString()
            extension = when {
                urlString.endsWith(".aspx") -> "aspx"
                urlString.endsWith(".axd") -> "axd"
                urlString.endsWith(".ashx") -> "ashx"
                urlString.endsWith(".js") -> "js"
                else -> null
            }
        }
        AppLog.debug("request $lastPathSegment, extension: $extension")

        // Failed .ico requests, such as favicons, are ignored completely and are not even logged.
        if (extension != "ico") {
            AppLog.info("request error [$url, $extension, $statusCode, $responseType]")
            // For example, a 404 on /account with no extension opens the error screen, while a 500
            // on the same URL is only logged. A 500 on page.aspx opens the error screen only if
            // "aspx" is in the SessionStore's extension list.
            if ((extension == null && statusCode == HttpURLConnection.HTTP_NOT_FOUND)
                || extension in errorFilter.extensions
            ) {
                AppLog.warn("onReceivedHttpError(${request.url}, ${errorResponse.statusCode})")
                errorNavigator.sendHttpError(
                    WebViewError(
                        request.url,
                        errorResponse.statusCode,
                        errorResponse.reasonPhrase,
                        errorResponse.mimeType,
                        view.canGoBack()
                    )
                )
            } else {
                AppLog.error(HttpStatusEvent(statusCode.toString()))
            }
        }
    }

    override fun shouldOverrideUrlLoading(
        view: WebView,
        request: WebResourceRequest
    ): Boolean {
        AppLog.debug("shouldOverrideUrlLoading(${request.url.path})")
        // Returning true here and in the branches below keeps the web view from loading the link
        // itself after another app has been launched.
        if (request.url.scheme == "tel") {
            AppUtil.launchTelephoneActivity(
                view.context,
                request.url
            )
            return true
        } else if (request.url.scheme == "mailto") {
            AppUtil.launchEmailActivityFromUrl(
                view.context,
                request.url
            )
            return true
        } else if (request.url.scheme == "eparakstsid") {
            // Swaps the https scheme in the success and failure return URLs for belririo before
            // handing the link to the signing app.
            val signingLink = request.url.toString()
                .replace("successurl=https", "successurl=belririo")
                .replace("failureurl=https", "failureurl=belririo")
            AppUtil.openViewApp(view.context, signingLink)
            return true
        } else if (request.url.host == "smart-id.com") {
            AppUtil.openViewApp(view.context, request.url.toString())
            return true
        } else {
            val host = request.url.host
            val path = request.url.path ?: ""
            // Smart-ID auth paths are loaded in this web view directly, before the handling flag
            // is checked, so the flag is left unchanged.
            if (path.contains("auth/smartid")) {
                view.loadUrl(request.url.toString())
                return false
            } else if (handling) {
                // A load that the home or back button started is not routed; later ones are.
                handling = false
            } else {
                // The site root, redirects, and the orders and repairs pages stay in this web
                // view; any other page on these two hosts goes to the listener.
                if ((host == "e-saimnieks.lv" || host == "civinity-e-saimnieks.lv")
                    && path != "/"
                    && redirectEnabled
                ) {
                    if (request.isRedirect) {
                        return false
                    } else if (path.contains("/orders") || path.contains("/repairs")) {
                        return false
                    } else {
                        // other site pages are opened by the listener instead of this web view
                        listener.navigate(request.url.toString())
                        return true
                    }
                }
            }
        }
        // The default WebViewClient returns false, so the web view loads the URL itself.
        return super.shouldOverrideUrlLoading(view, request)
    }
}
