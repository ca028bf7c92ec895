/*
 * Shows one URL as a web page, an image or a PDF, choosing the view from the URL's scheme and path
 * extension. The WebView gets a BrowserChromeClient and an ErrorWebViewClient, and this fragment
 * passes itself to both as their callbacks. showContent is where the WebView becomes visible and
 * the postponed transition ends. Inside a ModalPageFragment, openModal pushes a new page onto the
 * modal's child back stack, and showContent shows the modal's back button once that stack is
 * non-empty. Back first walks the WebView history.
 */
package app.webview

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.PermissionRequest
import android.webkit.WebView
import android.widget.ProgressBar
import androidx.core.net.toUri
import androidx.fragment.app.commit
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.fragment.BindingFragment
import app.home.HomeNavigator
import com.pdfview.PDFView
import java.io.File
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import logging.AppLog
import lv.belririo.app.R
import lv.belririo.app.databinding.FragmentWebViewModalBinding
import lv.belririo.app.error.ErrorNavigator
import lv.belririo.app.home.HomeActivity
import lv.belririo.app.util.UIUtils
import lv.belririo.app.util.applySettings
import lv.belririo.app.util.toDPInt
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import org.koin.android.ext.android.inject

class WebPageFragment : BindingFragment<FragmentWebViewModalBinding>(INFLATER), WebPageCallbacks, WebPageListener {
    private val errorNavigator: ErrorNavigator by inject()
    private val sessionStore: SessionStore by inject()
    private val homeNavigator: HomeNavigator by inject()

    internal lateinit var webView: WebView
    private lateinit var pdfViewer: PDFView
    private lateinit var swipeContainer: SwipeRefreshLayout
    private lateinit var progressBar: ProgressBar
    /**
     * Set from the "url" argument in onCreate; a missing key gives an empty string.
     */
    internal lateinit var url: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            url = it.getString("url") ?: ""
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The enter transition waits until showContent calls startPostponedEnterTransition.
        postponeEnterTransition()
        super.onViewCreated(view, savedInstanceState)
        with(UIUtils) { view.applySystemInsets(top = true, bottom = true) }

        viewBinding.root.minHeight = resources.displayMetrics.heightPixels - 100.toDPInt()
        progressBar = viewBinding.progressBar
        swipeContainer = viewBinding.swipeRefresh
        webView = viewBinding.webView
        pdfViewer = viewBinding.pdfViewer

        webView.webChromeClient = BrowserChromeClient(homeNavigator, appCompatActivity, this, this)
        // the page client is only used inside HomeActivity
        checkNotNull(activity as? HomeActivity)
        webView.webViewClient = ErrorWebViewClient(
            homeNavigator,
            errorNavigator,
            this,
            sessionStore
        )
        webView.applySettings()

        webView.setDownloadListener(DownloadHandler(this, 0))

        swipeContainer.setOnRefreshListener {
            // Matched regardless of case, as the initial load of a file does.
            if (File(url).extension.equals("pdf", true)) {
                // runCatching discards errors from a PDF reload, and the current view stays as it
                // is.
                launch { kotlin.runCatching { loadPdf(url) } }
            } else {
                webView.reload()
            }
        }

        launch {
            // short pause before the content is loaded
            delay(200)

            val isFileUri = url.toUri().scheme == "file"

            if (isFileUri) {
                val file = File(url.split("file://")[1])
                if (file.extension.equals("pdf", true)) {
                    loadPdf(url)
                } else if (isImageUrl(url)) {
                    loadImage(url)
                } else {
                    webView.loadUrl(url)
                }
            } else if (url.toHttpUrlOrNull() != null) {
                if (isImageUrl(url)) {
                    // Only this branch guards image loading with runCatching; in the other
                    // branches, failures reach the coroutine.
                    launch { kotlin.runCatching { loadImage(url) } }
                } else {
                    webView.loadUrl(url, WebViewSession.urlHeaders)
                }
            } else {
                if (isImageUrl(url)) {
                    loadImage(url)
                } else {
                    webView.loadUrl("https://$url", WebViewSession.urlHeaders)
                }
            }
        }
    }

    internal suspend fun loadImage(url: String) {
        val res = runAsync(LazyFileLoader(url = url, webPageFragment = this, type = 1))
        // On failure, all views are left unchanged.
        if (!res.failed) {
            // A null value clears the image view.
            val bitmap = res.value as Bitmap?
            viewBinding.imageView.visibility = View.VISIBLE
            webView.visibility = View.GONE
            progressBar.visibility = View.GONE

            viewBinding.imageView.setImageBitmap(bitmap)
        }
    }

    internal suspend fun loadPdf(url: String) {
        val res = runAsync(LazyFileLoader(url = url, webPageFragment = this, type = 0))
        if (!res.failed) {
            // The cast throws if the loader result is null or is not a File.
            val file = res.value as File

            pdfViewer.visibility = View.VISIBLE
            webView.visibility = View.GONE
            progressBar.visibility = View.GONE

            pdfViewer.fromFile(file).show()
        }
    }

    /**
     * The check ignores case, so "a/B.JPG" counts; only jpeg, png and jpg are treated as images.
     */
    private fun isImageUrl(url: String): Boolean {
        // Matches the extension of the url's path, so "site.org/png-guide/page" is a page.
        return File(url.toUri().path.orEmpty()).extension.lowercase() in listOf("jpeg", "png", "jpg")
    }

    /**
     * When the WebView has no history left, the base class decides.
     */
    override fun onBackPressed(): Boolean {
        return if (webView.canGoBack()) {
            webView.goBack()
            true
        } else super.onBackPressed()
    }

    /**
     * Outside a ModalPageFragment this does nothing. Otherwise the new page replaces the current
     * one in the modal's container and is recorded under "modal_page", so
     * ModalPageFragment.onBackPressed returns to the earlier page.
     */
    override fun openModal(url: String) {
        (parentFragment as? ModalPageFragment)?.let { modalFragment ->
                       modalFragment.childFragmentManager.commit {
                           setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
                               R.anim.slide_in_left, R.anim.slide_out_right)
                           replace(R.id.content, newFragment(url))
                           addToBackStack("modal_page")
                       }
            }
    }

    /**
     * Only logs the request; it is neither granted nor denied here.
     */
    override fun onRequestPermission(request: PermissionRequest) {
        AppLog.debug("requestPermission($request)")
    }

    override fun onLoadingChanged(url: String, visible: Boolean) {
    }

    override fun showContent() {

        val modalFragment = parentFragment as? ModalPageFragment
        // When the fragment is hosted in the modal, this is the modal's child manager, so the
        // count equals the nested pages opened by openModal. A count of 0 on the first page hides
        // the back button.
        val backStackCount = parentFragmentManager.backStackEntryCount
        if (modalFragment != null) {
            modalFragment.backButton.visibility =
                when (backStackCount) {
                    0 -> View.GONE
                    else -> View.VISIBLE
                }
        }

        startPostponedEnterTransition()
        webView.visibility = View.VISIBLE
        progressBar.visibility = View.GONE
        // Stops the pull-to-refresh spinner started by a swipe.
        swipeContainer.isRefreshing = false
    }

    override fun onReload() {
    }

    companion object {
        /**
         * Matches substrings, so a MIME type such as "image/png" or "image/jpeg" returns true.
         */
        fun isImageType(text: String) = text.contains("jpeg") || text.contains("png") || text.contains("jpg")

        /**
         * The "url" entry is the value onCreate reads.
         */
        fun newFragment(url: String) = WebPageFragment().apply {
            arguments = Bundle().apply {
                putString("url", url)
            }
        }
    }
}
