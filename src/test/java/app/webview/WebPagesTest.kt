/*
 * Checks how the home screen's web pages handle portal content under Robolectric. It covers PDF
 * and image files in a modal page, tel and mailto links, windows opened by script, HTTP errors on
 * the app host and other hosts, link rerouting and downloads through DownloadManager. Modal pages
 * are opened through the HomeNavigator and found again as the resumed WebPageFragment inside the
 * dialog fragment. Results arrive asynchronously, so most checks wait on views or on throwables
 * caught by a planted Timber tree.
 */
package app.webview

import android.app.DownloadManager
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import app.home.HomeNavigator
import lv.belririo.app.R
import lv.belririo.app.api.HttpException
import lv.belririo.app.error.WebViewException
import lv.belririo.app.home.HomeActivity
import lv.belririo.app.home.HomeTestSupport.settle
import lv.belririo.app.home.HomeTestSupport.startHome
import lv.belririo.app.home.HomeTestSupport.waitUntil
import lv.belririo.app.home.HomeTestSupport.web
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWebView
import timber.log.Timber

/** Pages and files of the portal: the modal's PDF and image, links, HTTP errors, downloads. */
@RunWith(RobolectricTestRunner::class)
class WebPagesTest {

    @After
    fun tearDown() {
        // Removes the trees planted by loggedErrors so later tests do not keep filling old lists.
        Timber.uprootAll()
        stopKoin()
    }

    /**
     * A minimal main-frame GET request with a user gesture and no headers, used to drive the web
     * view client directly.
     */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    /** The throwables logged through Timber from now on. */
    private fun loggedErrors() = mutableListOf<Throwable>().also { errors ->
        Timber.plant(object : Timber.Tree() {
            // Only log calls that carry a throwable are collected; plain messages are ignored.
            override fun log(priority: Int, tag: String?, message: String, t: Throwable?) { t?.let { errors += it } }
        })
    }

    private fun HomeActivity.modalPage(url: String): WebPageFragment {
        // Opens the URL through the navigator, then waits for the dialog's page fragment to
        // resume.
        GlobalContext.get().get<HomeNavigator>().openPage(url, false)
        waitUntil("modal page") { modalChild() != null }
        return modalChild()!!
    }

    /**
     * The modal is the fragment tagged dialog, and the page is its first resumed child fragment.
     */
    private fun HomeActivity.modalChild(): WebPageFragment? =
        (supportFragmentManager.findFragmentByTag("dialog") as Fragment?)
            ?.childFragmentManager?.fragments?.firstOrNull { it.isResumed } as WebPageFragment?

    @Test
    fun modalShowsPdfFromPortal() {
        val activity = startHome()
        val url = activity.getString(R.string.url) + "/files/pricelist.pdf"
        val page = activity.modalPage(url)
        // The web view hands a PDF response to its download listener.
        shadowOf(page.webView).downloadListener.onDownloadStart(url, "", "attachment; filename=\"pricelist.pdf\"", "application/pdf", 0)
        // The PDF viewer must become visible and the web view must be hidden before the stored
        // file is read.
        waitUntil("pdf view") { page.viewBinding.pdfViewer.visibility == View.VISIBLE && page.webView.visibility == View.GONE }
        val file = java.io.File(activity.filesDir, "example_app/example_app.pdf")
        // The saved file must begin with the PDF signature bytes.
        assertTrue(file.readBytes().copyOfRange(0, 4).contentEquals("%PDF".toByteArray()))
    }

    @Test
    fun missingPdfIsNotShown() {
        val errors = loggedErrors()
        val activity = startHome()
        val url = activity.getString(R.string.url) + "/files/missing.pdf"
        val page = activity.modalPage(url)
        shadowOf(page.webView).downloadListener.onDownloadStart(url, "", "attachment; filename=\"missing.pdf\"", "application/pdf", 0)
        // A 404 for the file is logged as an HttpException whose message ends in 404, and the
        // viewer stays hidden.
        waitUntil("download error") { errors.any { it is HttpException && it.message!!.endsWith("404") } }
        assertEquals(View.GONE, page.viewBinding.pdfViewer.visibility)
    }

    @Test
    fun modalShowsImageFromPortal() {
        val activity = startHome()
        val page = activity.modalPage(activity.getString(R.string.url) + "/files/plan.png")
        waitUntil("image view") { page.viewBinding.imageView.visibility == View.VISIBLE && page.viewBinding.imageView.drawable != null }
    }

    @Test
    fun modalShowsPageWhosePathNamesAnImageType() {
        val activity = startHome()
        val url = activity.getString(R.string.url) + "/lv/png-guide"
        val page = activity.modalPage(url)
        // The path only mentions an image type, so the page loads in the web view and the image
        // view stays hidden.
        waitUntil("page loaded") { shadowOf(page.webView).lastLoadedUrl == url }
        assertEquals(View.GONE, page.viewBinding.imageView.visibility)
    }

    @Test
    fun telAndMailtoLinksStartDialerAndMail() {
        val activity = startHome()
        val web = activity.web()!!
        // Both link schemes return true, so the web view does not load them; instead they start
        // the dialer, or a mail composer with the link as data.
        assertTrue(web.webViewClient!!.shouldOverrideUrlLoading(web.webView, request("tel:+37120000000")))
        assertEquals(Intent.ACTION_DIAL, shadowOf(activity).nextStartedActivity.action)
        assertTrue(web.webViewClient!!.shouldOverrideUrlLoading(web.webView, request("mailto:info@belririo.lv")))
        val mail = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:info@belririo.lv", mail.dataString)
    }

    @Test
    fun windowOpenedByScriptWithoutAddressIsNotOpened() {
        val webView = startHome().web()!!.webView
        // A hit test of unknown type with no extra gives no address, so onCreateWindow declines
        // and returns false.
        shadowOf(webView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.UNKNOWN_TYPE, null))
        assertFalse(shadowOf(webView).webChromeClient.onCreateWindow(webView, false, false, null))
    }

    @Test
    fun notFoundOnAppHostReachesErrorNavigator() {
        val errors = loggedErrors()
        val activity = startHome()
        val web = activity.web()!!
        // A 404 on the app host is logged as a WebViewException whose message names the path and
        // the status.
        val missing = activity.getString(R.string.app_host_name) + "/lv/missing"
        web.webViewClient!!.onReceivedHttpError(web.webView, request(missing),
            WebResourceResponse("text/html", "utf-8", 404, "Not Found", emptyMap(), null))
        waitUntil("error navigator") { errors.any { it is WebViewException && it.message!!.contains("/lv/missing -> 404") } }
        // another host's error is only reported
        web.webViewClient!!.onReceivedHttpError(web.webView, request("http://example.org/x"),
            WebResourceResponse("text/html", "utf-8", 404, "Not Found", emptyMap(), null))
        // A short sleep gives any second WebViewException time to be logged before the count is
        // checked.
        Thread.sleep(100)
        assertEquals(1, errors.count { it is WebViewException })
    }

    @Test
    fun siteLinkAfterHomeClickIsRoutedAgain() {
        val web = startHome().web()!!
        val link = request("https://e-saimnieks.lv/lv/feed")
        // With handling set, the first check lets the link load, and the next identical check
        // overrides it.
        web.webViewClient!!.handling = true
        assertFalse(web.webViewClient!!.shouldOverrideUrlLoading(web.webView, link))
        assertTrue(web.webViewClient!!.shouldOverrideUrlLoading(web.webView, link))
    }

    @Test
    fun downloadIsEnqueuedAndCompletionOpensFile() {
        val activity = startHome()
        val web = activity.web()!!
        // a page that is loading keeps its progress bar when the web screen is bound again
        web.webViewClient!!.onPageStarted(web.webView, web.url, null)
        // Dropping the fragment to STARTED and back to RESUMED rebinds the web screen while the
        // page is still loading.
        with(activity.supportFragmentManager) {
            beginTransaction().setMaxLifecycle(web, Lifecycle.State.STARTED).commitNow()
            beginTransaction().setMaxLifecycle(web, Lifecycle.State.RESUMED).commitNow()
        }
        settle()
        assertEquals(View.VISIBLE, web.viewBinding.progressBar.visibility)
        val url = activity.getString(R.string.url) + "/files/pricelist.pdf"
        // The last argument is the content length in bytes.
        shadowOf(web.webView).downloadListener.onDownloadStart(url, "", "attachment; filename=\"pricelist.pdf\"", "application/pdf", 10)
        val manager = activity.getSystemService(DownloadManager::class.java)
        var id = 0L
        // Reads the id of the last row in the download queue, which is the request just enqueued.
        manager.query(DownloadManager.Query()).use { while (it.moveToNext()) id = it.getLong(it.getColumnIndexOrThrow(DownloadManager.COLUMN_ID)) }
        val request = shadowOf(manager).getRequest(id)
        assertEquals("pricelist.pdf", shadowOf(request).title)
        // Wi-Fi must be among the allowed network types.
        assertTrue(shadowOf(request).allowedNetworkTypes and DownloadManager.Request.NETWORK_WIFI != 0)
        // Marking the request successful and broadcasting completion makes the app start
        // ACTION_VIEW on a URI that ends in the download id.
        shadowOf(request).status = DownloadManager.STATUS_SUCCESSFUL
        activity.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id))
        waitUntil("file opened") { shadowOf(activity).peekNextStartedActivity()?.action == Intent.ACTION_VIEW }
        assertTrue(shadowOf(activity).nextStartedActivity.dataString!!.endsWith("/$id"))
        // The progress bar, kept visible since the page started loading, must hide once the
        // download has completed.
        waitUntil("progress bar hidden") { web.viewBinding.progressBar.visibility == View.GONE }
    }
}
