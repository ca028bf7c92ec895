package app.webview

import android.graphics.BitmapFactory
import app.fragment.AsyncResult

class LazyFileLoader(
    private val url: String,
    private val webFragment: WebPageFragment,
    val type: Int
) : () -> (Any?) {

    /** Loads the file itself (type 0). */
    constructor(url: String, webPageListener: WebPageFragment) : this(url, webPageListener, 0)

    /**
     * Type 0 returns the downloaded file. Other types decode that file as a bitmap, which is null
     * if it cannot be decoded.
     */
    override fun invoke(): Any? {
        if (type == 0) {
            return PdfDownloader.downloadPdf(url)
        } else {
            return BitmapFactory
                .decodeFile(PdfDownloader.downloadPdf(url).absolutePath)
        }
    }
}

/** Loads the file and decodes it as a bitmap (type 1). */
fun LazyImageLoader(url: String, webPageListener: WebPageFragment) = LazyFileLoader(url, webPageListener, 1)

/** The result's value as the type the caller expects. */
@Suppress("UNCHECKED_CAST")
fun <T> AsyncResult<*>.value(): T = value as T
