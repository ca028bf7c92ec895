/*
 * Sets up WebView options with a fixed user agent, maps a content URI's MIME type to a file
 * extension, and makes strings usable as file names.
 */
package lv.belririo.app.util

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import android.webkit.WebView
import timber.log.Timber

@SuppressLint("SetJavaScriptEnabled")
fun WebView.applySettings() {
    settings.javaScriptEnabled = true
    settings.domStorageEnabled = true
    settings.setSupportMultipleWindows(true)
    settings.allowContentAccess = true
    settings.saveFormData = true
    // Replaces the whole default user agent rather than appending to it.
    settings.userAgentString = "ExampleApp_Android_2.0.2"
}

fun Uri.extractFileExtension(context: Context?): String {
    return try {
        // A null context throws here, and the catch below turns it into an empty string.
        val cr = context!!.contentResolver
        val mime = MimeTypeMap.getSingleton()
        // The file extension mapped from the MIME type, or an empty string when no mapping exists.
        mime.getExtensionFromMimeType(cr.getType(this)).orEmpty()
    } catch (e: Exception) {
        Timber.e(e)
        ""
    }
}
/**
 * Only slashes are replaced; all other characters stay as they are.
 */
fun String.escapeFilename() = replace("/", "_")
