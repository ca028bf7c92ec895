/*
 * Shows one web page in a fragment with a drawer menu, a toolbar and pull-to-refresh, and acts as
 * the WebContentView and PermissionHandler that its own web clients call back into. onCreate reads
 * the target address and back-button flag from arguments; onViewCreated wires the views, installs
 * BrowserChromeClient and ErrorWebViewClient, and loads the address with device and auth query
 * parameters. Events from the view model, the fragment bus, user updates and the toolbar's address
 * relay each feed a WebViewEventConsumer told apart by an integer, and clicks likewise go to
 * WebViewClickHandler instances. Child pages open as new WebFragment instances that force a back
 * button.
 */
package app.webview

import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.PermissionRequest
import android.webkit.WebView
import androidx.fragment.app.Fragment
import app.fragment.BindingFragment
import app.fragment.FragmentEventBus
import app.home.HomeNavigator
import app.home.ToolbarState
import app.home.WebViewModel
import app.language.LanguageManager
import app.navigation.FragmentAnimations
import app.navigation.NavigationRoute
import app.passcode.UserUpdates
import com.google.android.material.badge.BadgeDrawable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import logging.AppLog
import lv.belririo.app.R
import lv.belririo.app.databinding.FragmentWebViewBinding
import lv.belririo.app.error.ErrorNavigator
import lv.belririo.app.login.LoginNavigator
import lv.belririo.app.util.UIUtils
import lv.belririo.app.util.applySettings
import lv.belririo.app.util.getApplication
import lv.belririo.app.util.getSession
import lv.belririo.app.util.getUserData
import lv.belririo.app.util.getUserProfile
import lv.belririo.app.util.toMainThread
import lv.belririo.app.util.unwrapOptional
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class WebFragment : BindingFragment<FragmentWebViewBinding>(WebViewBindingInflater), WebContentView, PermissionHandler {

    private val errorNavigator: ErrorNavigator by inject()
    internal val navigator: HomeNavigator by inject()
    private val sessionStore: SessionStore by inject()
    internal val loginNavigator: LoginNavigator by inject()
    internal val viewModel: WebViewModel by viewModel()
    internal val toolbarState: ToolbarState by activityViewModel()
    private val languageManager: LanguageManager by inject()
    /**
     * Built on first use, once the fragment has resources, with the language-specific start page.
     */
    internal val drawerController by lazy { DrawerController(startPageUrl(), viewModel) }

    /**
     * Set in onCreate from arguments, empty when missing, and replaced in onViewCreated when still
     * empty.
     */
    lateinit var url: String

    override var hasBackButton = false
    /**
     * True for pages opened by openInNewScreen; while it holds, onRxResume and showErrorOrContent
     * swap the menu icon for the back button.
     */
    var forceBackButton = false
    var webViewClient: ErrorWebViewClient? = null
    var hintAlert: BadgeDrawable? = null

    /**
     * Assigned in onViewCreated; swipe refresh, back handling and loading all rely on it
     * afterwards.
     */
    lateinit var webView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The enter transition waits until showContent restarts it, so the screen animates in only
        // once the page is shown.
        postponeEnterTransition()
        arguments?.apply {
            url = getString("url")?:""
            forceBackButton = getBoolean("force_back_button", false)
        }
    }

    override fun onBindViewDisposables(disposables: CompositeDisposable) {
        super.onBindViewDisposables(disposables)

        // Each consumer gets an integer matching its source: 0 for view model events, 1 for the
        // fragment bus, 2 for user updates, 3 for the toolbar address relay.
        disposables.add(viewModel.events
            .toMainThread()
            .subscribe(WebViewEventConsumer(this, 0)))

        disposables.add(FragmentEventBus.events
            .toMainThread()
            .subscribe(WebViewEventConsumer(this, 1)))

        disposables.add(UserUpdates.relay
                .unwrapOptional()
                .toMainThread()
                .subscribe(WebViewEventConsumer(this, 2)))

        disposables.add(toolbarState.urlRelay
                .toMainThread()
                .unwrapOptional()
                .subscribe(WebViewEventConsumer(this, 3)))
    }

    override fun onRxPause() {
        super.onRxPause()
        AppLog.debug("onRxPause($url)")
    }

    override fun onRxResume() {
        super.onRxResume()
        // Restores the arrow and dividers on resume because the drawer may still be open: open
        // shows the up arrow and the second divider, closed the primary divider.
        if (drawerController.menuVisible) {
            viewBinding.arrowButton.setImageResource(R.drawable.triangle_up)
            viewBinding.divider.visibility = View.GONE
            viewBinding.divider2.visibility = View.VISIBLE
        } else {
            showPrimaryDivider()
        }
        // A forced back button replaces the menu icon on every resume until showErrorOrContent
        // clears the flag.
        if (forceBackButton) {
            viewBinding.menuIcon.visibility = View.GONE
            viewBinding.backButton.visibility = View.VISIBLE
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(UIUtils) { view.applySystemInsets(left = true, right = true) }

        getUserProfile()?.apply {
            viewBinding.userNameText.text = name
            viewBinding.userMailText.text = email
        }

        viewBinding.apply {
            drawerController.bindMenu(this, requireActivity(), navigator, loginNavigator)
            // The arrow and the menu icon share handler 0, so both act alike; the title uses 1,
            // the back button 2 and the notification icon 3.
            setOnClickListener(viewBinding.arrowButton, WebViewClickHandler(this@WebFragment, 0))
            setOnClickListener(viewBinding.menuIcon, WebViewClickHandler(this@WebFragment, 0))
            setOnClickListener(viewBinding.title, WebViewClickHandler(this@WebFragment, 1))
            setOnClickListener(viewBinding.backButton, WebViewClickHandler(this@WebFragment, 2))

            swipeRefresh.setColorSchemeColors(requireContext().getColor(R.color.blue500), requireContext().getColor(R.color.blue700), Color.BLACK)
            getUserData()?.header?.notifications?.apply {
                // With an alert count of, for example, 2, the hint overlay listener is added to
                // run on layout; a count of 0 sets up no overlay.
                val shouldShowAlertHint = alert > 0
                if (shouldShowAlertHint) {
                    root.viewTreeObserver.addOnGlobalLayoutListener(HintOverlayLayoutListener(shouldShowAlertHint, this@WebFragment))
                }
                // Set only when the user data carries header notifications; otherwise the icon
                // gets no click handler here.
                setOnClickListener(viewBinding.notificationIcon, WebViewClickHandler(this@WebFragment, 3))
            }
            swipeRefresh.setOnRefreshListener { webView.reload() }
        }

        viewBinding.webView.apply {
            webView = this

            // The fragment serves as both content view and permission handler for the chrome
            // client.
            webChromeClient = BrowserChromeClient(navigator, this@WebFragment.appCompatActivity, this@WebFragment, this@WebFragment)
            val client = ErrorWebViewClient(navigator, errorNavigator, this@WebFragment, sessionStore)
            // this@WebFragment is needed because inside apply the bare name webViewClient sets the
            // WebView's own client, as the next line does.
            this@WebFragment.webViewClient = client
            webViewClient = client
            setDownloadListener(DownloadHandler(this@WebFragment, 1))
            applySettings()
        }

        // Empty when no address came in arguments: a pending deep link wins, otherwise the start
        // page is used.
        if (url.isEmpty()) {
            url = getSession().deepLinkUrl ?: startPageUrl()
        }

        AppLog.debug("load url: $url")
        webView.loadUrl(url.withAuthParams())
    }

    fun startPageUrl(): String {
        // The base address string, a slash, then the current language tag; for example, tag lv
        // gives base/lv.
        return getString(R.string.url) + "/${languageManager.currentTag}"
    }

    fun showPrimaryDivider() {
        viewBinding.divider.visibility = View.VISIBLE
        viewBinding.divider2.visibility = View.GONE
        viewBinding.arrowButton.setImageResource(R.drawable.triangle_down)
    }

    /**
     * Back closes an open drawer first, then steps back in web history, and only then defers to
     * the parent; true means the press was consumed.
     */
    override fun onBackPressed(): Boolean {
        if (drawerController.menuVisible) {
            drawerController.closeDrawer(true)
            return true
        }
        if (webView.canGoBack()) {
            webView.goBack()
            return true
        }
        return super.onBackPressed()
    }

    override fun showLoading() {
        viewBinding.progressBar.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        super.hideLoading()
        viewBinding.progressBar.visibility = View.GONE
    }

    override fun showContent() {
        // Restarts the transition postponed in onCreate for both the fragment and the activity,
        // and ends any pull-to-refresh spinner.
        startPostponedEnterTransition()
        activity?.startPostponedEnterTransition()
        viewBinding.webView.visibility = View.VISIBLE
        viewBinding.progressBar.visibility = View.GONE
        viewBinding.swipeRefresh.isRefreshing = false
    }

    override fun showErrorOrContent(url: String?, isNetworkError: Boolean) {
        // A network error or a forced back button shows the back button; the flag is cleared, so a
        // later load without error brings the menu icon back.
        if (isNetworkError || forceBackButton) {
            forceBackButton = false
            viewBinding.menuIcon.visibility = View.GONE
            viewBinding.backButton.visibility = View.VISIBLE
        } else {
            viewBinding.menuIcon.visibility = View.VISIBLE
            viewBinding.backButton.visibility = View.GONE
        }
    }

    /**
     * Pushes a fresh WebFragment for the given address, whose arguments make it show a back button
     * instead of the menu.
     */
    override fun openInNewScreen(url: String?) {
        val fragment: Fragment = WebFragment()
        fragment.arguments = Bundle().apply {
            putString("url", url)
            putBoolean("force_back_button", true)
        }
        navigator.navigate(NavigationRoute(fragment, "web", FragmentAnimations(), true, false, true))
    }

    override fun handlePermission(request: PermissionRequest) {
        // Only logs the request.
        AppLog.debug("requestPermission($request)")
    }

    // Appends the device id and the current auth token as query parameters
    // to URLs on the app's own host
    internal fun String.withAuthParams(): String {
        try {
            val uri = Uri.parse(this)
            val appHost = Uri.parse(getString(R.string.url)).host
            val host = uri.host
            // Addresses on other hosts come back unchanged; an address with no host is treated as
            // the app's own and gets the parameters.
            if (host != null && !host.equals(appHost, ignoreCase = true)) {
                return this
            }
            val urlBuilder = uri.buildUpon()
            val deviceId = getApplication().uuid
            // Without a profile the token parameter is sent empty.
            val authToken = getSession().getProfile()?.authToken ?: ""
            // Existing query parameters are kept; for example, page?a=1 becomes
            // page?a=1&device_uuid=…&authentication_token=….
            return urlBuilder
                .appendQueryParameter("device_uuid", deviceId)
                .appendQueryParameter("authentication_token", authToken)
                .build()
                .toString()
        } catch (e: Exception) {
            // Any parsing failure falls back to the address as given.
            AppLog.error(e)
            return this
        }
    }
}
