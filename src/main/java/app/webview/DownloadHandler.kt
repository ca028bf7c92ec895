/*
 * Handles downloads that a web view starts, branching on the type given at construction. With type
 * 0 the fragment is treated as a WebPageFragment: a PDF response goes to loadPdf, an image
 * response goes to loadImage, and anything else is dropped. With any other type the fragment is
 * treated as a WebFragment, its loading state is shown, and a DownloadManager request saves the
 * file into the public Downloads directory. The file name comes from the content disposition after
 * downloadFileName has cleaned it.
 */
package app.webview

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.webkit.DownloadListener
import app.fragment.BindingFragment
import kotlinx.coroutines.launch
import logging.AppLog
import lv.belririo.app.home.HomeActivity

class DownloadHandler(
    private val fragment: BindingFragment<*>,
    // 0: the fragment is a WebPageFragment, otherwise a WebFragment
    private val type: Int
) : DownloadListener {

    override fun onDownloadStart(
        url: String?,
        userAgent: String?,
        contentDisposition: String?,
        mimetype: String?,
        contentLength: Long
    ) {
        // The fragment's class must match type, because each branch casts it and a mismatch throws
        // ClassCastException.
        when (type) {
            0 -> {
                val webPageFragment = fragment as WebPageFragment
                AppLog.debug("onDownload($url, $mimetype, $contentDisposition)")
                // A "pdf" substring in either the MIME type or the content disposition leads to
                // loadPdf. The !! throws on a null mimetype, and also on a null contentDisposition
                // once mimetype lacks "pdf".
                if (!mimetype!!.contains("pdf")) {
                    if (!contentDisposition!!.contains("pdf")) {
                        // Here neither value names pdf, so only a value that isImageType accepts
                        // leads on to loadImage; any other download returns without doing
                        // anything.
                        if (!WebPageFragment.isImageType(mimetype) && !WebPageFragment.isImageType(contentDisposition)) {
                            return
                        }
                        // Loading runs in a coroutine launched on the fragment, so onDownloadStart
                        // returns at once.
                        webPageFragment.launch {
                            webPageFragment.loadImage(url!!)
                        }
                        return
                    }
                }
                webPageFragment.launch {
                    webPageFragment.loadPdf(url!!)
                }
            }
            else -> {
                val webFragment = fragment as WebFragment
                webFragment.showLoading()
                AppLog.debug("download file: $url, $contentDisposition, $mimetype")
                // If the fragment has no activity, or its activity is not a HomeActivity, nothing
                // is enqueued, although showLoading has already run.
                webFragment.activity?.let {
                    if (webFragment.activity is HomeActivity) {
                        (webFragment.activity as HomeActivity).let { homeActivity ->
                            val manager = homeActivity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                            // Takes the text after the first "filename=" and strips its quotes.
                            // For example, attachment; filename="bill.pdf" gives bill.pdf. Without
                            // a filename, belririo.pdf is used.
                            val filenameParts = contentDisposition!!.split("filename=")
                            // All text after the match is kept, so filename="a.pdf"; x=1 yields
                            // a.pdf; x=1 once the quotes are stripped.
                            val filename = if (filenameParts.size > 1) {
                                downloadFileName(filenameParts[1].replace("\"", ""))
                            } else {
                                "belririo.pdf"
                            }
                            // The request may use Wi-Fi, mobile or metered networks, and it
                            // notifies on completion. The cleaned filename serves as both the
                            // notification title and the Downloads file name.
                            DownloadManager.Request(Uri.parse(url!!))
                                .setMimeType(mimetype!!)
                                .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE)
                                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                                .setAllowedOverMetered(true)
                                .setTitle(filename)
                                .setDestinationInExternalPublicDir(
                                    Environment.DIRECTORY_DOWNLOADS,
                                    filename
                                ).also { request ->
                                    request.allowScanningByMediaScanner()
                                    // enqueue passes the request to the system download service,
                                    // which performs the download outside this handler.
                                    manager.enqueue(request)
                                }
                        }
                    }
                    return
                }
            }
        }
    }

    /**
     * Keeps only the last path segment, split on either slash, so the file lands directly in
     * Downloads. For example, "../docs/a.pdf" becomes "a.pdf". A blank name, "." or ".." becomes
     * belririo.pdf.
     */
    private fun downloadFileName(name: String): String {
        // Splitting on both separators means "a/b\\c.pdf" also ends as "c.pdf".
        val base = name.substringAfterLast('/').substringAfterLast('\\')
        return if (base.isBlank() || base == "." || base == "..") "belririo.pdf" else base
    }
}
