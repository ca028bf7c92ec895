package app.webview

import android.animation.ObjectAnimator
import android.net.Uri
import android.view.View
import lv.belririo.app.R
import lv.belririo.app.util.getSession
import lv.belririo.app.util.getUserData

/**
 * Click listener whose behaviour is picked by action: 0 toggles the navigation drawer, 1 opens the
 * page from startPageUrl, 2 goes back, and any other value opens the notifications target.
 */
internal class WebViewClickHandler(
    private val fragment: WebFragment,
    private val action: Int
) : (View) -> Unit {
    override fun invoke(view: View) {
        when (action) {
            0 -> {
                val drawerController = fragment.drawerController
                // When the drawer is open, this click only calls closeDrawer and does nothing
                // else.
                if (drawerController.menuVisible) {
                    drawerController.closeDrawer(true)
                } else {
                    // The flag is set before the animation starts, so a second click during the
                    // slide takes the closeDrawer branch above.
                    drawerController.menuVisible = true
                    val binding = drawerController.viewBinding
                    binding.menuIcon.setImageResource(R.drawable.cross)
                    binding.divider.visibility = View.GONE
                    binding.divider2.visibility = View.VISIBLE
                    // Animates translationY to 0 from wherever the drawer currently sits.
                    ObjectAnimator.ofFloat(
                        binding.navigationDrawer,
                        "translationY",
                        0.0f
                    ).apply {
                        addListener(DrawerAnimatorListener(drawerController, 1))
                    }.start()
                }
            }
            1 -> {
                // Both branches below run with handling set, even when they only close the drawer.
                fragment.webViewClient!!.handling = true
                if (fragment.drawerController.menuVisible) {
                    fragment.drawerController.closeDrawer(true)
                } else {
                    // Stays false on any parse error or when the WebView has no URL yet, so in
                    // those cases the page is opened.
                    var startPageShown = false
                    try {
                        val startPageUri: Uri = Uri.parse(fragment.startPageUrl())
                        val currentUrl = fragment.viewBinding.webView.url
                        if (currentUrl != null) {
                            val url = Uri.parse(currentUrl)
                            // The language prefix is ignored when comparing with the shown page
                            val startPagePath: String? = startPageUri.path.withoutLanguage()

                            // The same host and path means the target page is already shown, so it
                            // is not opened again.
                            if (startPageUri.host == url.host && startPagePath == url.path.withoutLanguage()) {
                                startPageShown = true
                            }
                        }
                    } catch (e: Exception) {
                        // Nothing to do
                    }
                    if (!startPageShown) {
                        fragment.navigator.openWeb(
                            with(fragment) { startPageUrl().withAuthParams() },
                            false, false, true, true
                        )
                    }
                }
            }
            2 -> {
                fragment.webViewClient!!.handling = true
                if (fragment.drawerController.menuVisible) {
                    fragment.drawerController.closeDrawer(true)
                } else {
                    // The WebView's own history is used up before the fragment back stack is
                    // popped.
                    if (fragment.webView.canGoBack()) {
                        fragment.webView.goBack()
                    } else {
                        fragment.navigator.popBackstack()
                    }
                }
            }
            else -> {
                // Any click here marks the hint as shown for the session and removes it: from the
                // anchor's foreground if there is an anchor, otherwise from the notification
                // icon's overlay.
                if (fragment.hintAlert != null) {
                    getSession().hintShown = true
                    val notificationIcon = fragment.viewBinding.notificationIcon
                    fragment.hintAlert?.run {
                        when {
                            customBadgeParent != null -> customBadgeParent!!.foreground = null
                            else -> notificationIcon.overlay.remove(this)
                        }
                    }
                }
                // Nothing opens if user data, notifications, open or url is null. "new" and "self"
                // differ only in openWeb flags, and any other value goes to openPage.
                getUserData()?.header?.notifications?.run {
                    open?.let {
                        openAction ->
                        url?.run {
                            when (openAction) {
                                "new" -> fragment.navigator.openWeb(this, false, false, true, false)
                                "self" -> fragment.navigator.openWeb(this, true, true, true, false)
                                else -> fragment.navigator.openPage(this, false)
                            }
                        }
                    }
                }
            }
        }
    }
}

/** The path without its leading language segment and trailing slash: "/lv/x/" and "/x" give "/x". */
private fun String?.withoutLanguage(): String? = this?.replace(Regex("^/(ru|lv|en)(?=/|$)"), "")?.trimEnd('/')
