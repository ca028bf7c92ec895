/*
 * Starts outside apps through implicit intents: a viewer for a URL, a mail composer for an address
 * or mailto URI, and the dialer for a phone URI. Each call starts the activity straight from the
 * given context. If no app can handle the intent, startActivity throws ActivityNotFoundException
 * to the caller.
 */
package lv.belririo.app.util

import android.content.Context
import android.content.Intent
import android.net.Uri

object AppUtil {

    fun openViewApp(context: Context, url: String) {
        val intent = Intent().also {
            it.action = Intent.ACTION_VIEW
            it.data = Uri.parse(url)
        }
        context.startActivity(intent)
    }

    fun launchEmailActivity(context: Context, email: String) {
        context.startActivity(Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("mailto:".plus(email))
            putExtra(Intent.EXTRA_EMAIL, email)
        })
    }

    fun launchEmailActivityFromUrl(context: Context, url: Uri) {
        context.startActivity(Intent(Intent.ACTION_SENDTO).apply {
            data = url
        })
    }

    fun launchTelephoneActivity(context: Context, uri: Uri) {
        context.startActivity(Intent(Intent.ACTION_DIAL).apply {
            data = uri
        })
    }
}
