/*
 * When invoked, downloads the file at url: type 0 returns the downloaded file, and any other type
 * decodes it as a Bitmap, which is null if the file cannot be decoded.
 */
package app.webview

import android.graphics.BitmapFactory

class LazyFileLoader(
    private val url: String,
    private val webPageFragment: WebPageFragment,
    val type: Int
) : () -> (Any?) {

    override fun invoke(): Any? {
        if (type == 0) {
            return PdfDownloader.downloadPdf(url)
        } else {
            return BitmapFactory
                .decodeFile(PdfDownloader.downloadPdf(url).absolutePath)
        }
    }
}
