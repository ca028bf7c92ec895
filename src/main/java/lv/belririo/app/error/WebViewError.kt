/*
 * Details of a failed web view request, passed to ErrorNavigator.sendHttpError().
 */
package lv.belririo.app.error

import android.net.Uri

data class WebViewError(
    val requestUrl: Uri,
    val code: Int,
    val description: CharSequence,
    val mimeType: String?,
    val hasBackstack: Boolean
)
