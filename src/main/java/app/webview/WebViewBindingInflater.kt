package app.webview

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.progressindicator.LinearProgressIndicator
import lv.belririo.app.R
import lv.belririo.app.databinding.FragmentWebViewBinding
import lv.belririo.app.home.NavigationDrawer
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

/**
 * Builds FragmentWebViewBinding by hand from fragment_web_view. Every view looked up below must
 * exist, or the call throws.
 */
internal object WebViewBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> FragmentWebViewBinding {

    override fun invoke(
        inflater: LayoutInflater,
        container: ViewGroup?,
        root: Boolean
    ): FragmentWebViewBinding {
        // Inflated with attachToRoot false, so the addView below is the only attach. With root
        // true, a null container throws at the !!.
        val view = inflater.inflate(R.layout.fragment_web_view, container, false)
        if (root) {
            container!!.addView(view)
        }
        // i always holds the ID of the view being looked up, so after a failed lookup it names the
        // missing view in the exception.
        var i = R.id.data_container
        // data_container must be present, but it is not passed to the binding.
        if (view.findViewById<CardView>(i) != null) {
            i = R.id.drag_icon
            val imageView = view.findViewById<ImageView>(i)
            if (imageView != null) {
                i = R.id.divider
                val frameLayout = view.findViewById<FrameLayout>(i)
                if (frameLayout != null) {
                    i = R.id.divider2
                    val frameLayout2 = view.findViewById<FrameLayout>(i)
                    if (frameLayout2 != null) {
                        i = R.id.hint_icon
                        val hintIcon = view.findViewById<ImageView>(i)
                        if (hintIcon != null) {
                            i = R.id.menu_icon
                            val menuIcon = view.findViewById<ImageView>(i)
                            if (menuIcon != null) {
                                i = R.id.navigation_drawer
                                val navigationDrawer = view.findViewById<NavigationDrawer>(i)
                                if (navigationDrawer != null) {
                                    i = R.id.notification_icon
                                    val notificationIcon = view.findViewById<ImageView>(i)
                                    if (notificationIcon != null) {
                                        i = R.id.page_status
                                        val pageStatus = view.findViewById<LinearProgressIndicator>(i)
                                        if (pageStatus != null) {
                                            i = R.id.push_messages
                                            val pushMessages = view.findViewById<TextView>(i)
                                            if (pushMessages != null) {
                                                i = R.id.refresh
                                                val refresh = view.findViewById<SwipeRefreshLayout>(i)
                                                if (refresh != null) {
                                                    i = R.id.title
                                                    val title = view.findViewById<TextView>(i)
                                                    if (title != null) {
                                                        i = R.id.webView
                                                        val webView = view.findViewById<WebView>(i)
                                                        if (webView != null) {
                                                            // The root is cast to ConstraintLayout, so a layout
                                                            // with a different root type throws
                                                            // ClassCastException here. The argument order must
                                                            // match the binding constructor.
                                                            return FragmentWebViewBinding(
                                                                view as ConstraintLayout,
                                                                imageView,
                                                                frameLayout,
                                                                frameLayout2,
                                                                hintIcon,
                                                                menuIcon,
                                                                navigationDrawer,
                                                                notificationIcon,
                                                                pageStatus,
                                                                pushMessages,
                                                                refresh,
                                                                title,
                                                                webView
                                                            )
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. getResourceName gives "package:id/name", for
        // example "Missing required view with ID: <package>:id/title".
        throw NullPointerException(
            "Missing required view with ID: ".plus(
                view.resources.getResourceName(
                    i
                )
            )
        )
    }
}
