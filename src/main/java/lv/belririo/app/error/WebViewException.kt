/*
 * Exception whose message shows only the URL path and status, e.g. WebViewException(/feed -> 500).
 */
package lv.belririo.app.error

import android.net.Uri

class WebViewException(requestUrl: String, code: Int)
    : Exception("WebViewException(${getPath(requestUrl)} -> $code)")  {
}

private fun getPath(url: String) = try {
    Uri.parse(url).path
} catch (e: Exception) {
    ""
}
