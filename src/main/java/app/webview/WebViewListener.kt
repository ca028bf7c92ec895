/*
 * Defines the callbacks a web view client uses, plus adapters for the two web screens. Default
 * methods route generic page events to each screen's own actions, so a screen implements only
 * those actions. WebPageListener also folds loading start and end into one onLoadingChanged call.
 */
package app.webview

import android.webkit.PermissionRequest

/**
 * What ErrorWebViewClient reports about the page it loads.
 */
interface WebViewListener {
    fun onPageVisible()
    fun onPageLoaded(title: String, canGoBack: Boolean)
    fun onPageLoading()
    fun navigate(url: String)
}

interface PermissionHandler {
    fun handlePermission(request: PermissionRequest)
}

/**
 * The portal screen (WebFragment): loading shows its progress line, other site pages open in a
 * new web screen.
 */
interface WebContentView : WebViewListener {
    fun showLoading()
    fun hideLoading()
    fun showContent()
    fun showErrorOrContent(url: String?, isNetworkError: Boolean)
    fun openInNewScreen(url: String?)

    override fun onPageVisible() = showContent()
    /**
     * The title and canGoBack are ignored here; loading end only hides the progress line.
     */
    override fun onPageLoaded(title: String, canGoBack: Boolean) = hideLoading()
    override fun onPageLoading() = showLoading()
    override fun navigate(url: String) = openInNewScreen(url)
}

/**
 * A page in the modal (WebPageFragment): other site pages open as the modal's next page.
 */
interface WebPageCallbacks : WebViewListener, PermissionHandler {
    fun openModal(url: String)
    fun onRequestPermission(request: PermissionRequest)
    fun showContent()

    /**
     * WebPageCallbacks leaves onPageLoading and onPageLoaded abstract; WebPageListener supplies
     * them.
     */
    override fun onPageVisible() = showContent()
    override fun navigate(url: String) = openModal(url)
    override fun handlePermission(request: PermissionRequest) = onRequestPermission(request)
}

interface WebPageListener : WebPageCallbacks {
    fun onLoadingChanged(url: String, visible: Boolean)
    fun onReload()

    /**
     * Loading start has no title yet, so an empty string is sent with visible set to true.
     */
    override fun onPageLoading() = onLoadingChanged("", true)
    /**
     * The title goes in onLoadingChanged's first argument, and canGoBack is not forwarded.
     */
    override fun onPageLoaded(title: String, canGoBack: Boolean) = onLoadingChanged(title, false)
}
