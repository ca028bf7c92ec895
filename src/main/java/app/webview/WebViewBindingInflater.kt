/*
 * Builds a FragmentWebViewBinding by hand. It inflates the web view layout, attaches it to the
 * container if asked, then looks up thirteen children by ID in a fixed order. The first lookup
 * that finds nothing ends the chain, and an exception is thrown that names that ID's resource.
 * Only when every lookup succeeds is the binding returned, built from the root and twelve of the
 * children.
 */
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
 * Being a stateless object of this function type, it can be passed wherever an inflate function
 * with this signature is expected.
 */
internal object WebViewBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> FragmentWebViewBinding {

    override fun invoke(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): FragmentWebViewBinding {
        // Inflated with attachToRoot false, so the addView below is the only attach. With
        // attachToParent true, a null container throws at the !!.
        val view = inflater.inflate(R.layout.fragment_web_view, container, false)
        // The view is attached before any lookup, so if a child turns out to be missing, the
        // exception is thrown with the view already added to the container.
        if (attachToParent) {
            container!!.addView(view)
        }
        // missingId always holds the ID of the view being looked up, so after a failed lookup it names
        // the missing view in the exception.
        var missingId = R.id.data_container
        // data_container is only checked for presence; the CardView it finds is not passed to the
        // binding.
        if (view.findViewById<CardView>(missingId) != null) {
            missingId = R.id.drag_icon
            val dragIcon = view.findViewById<ImageView>(missingId)
            if (dragIcon != null) {
                missingId = R.id.divider
                val divider = view.findViewById<FrameLayout>(missingId)
                // divider and divider2 are both FrameLayouts, and the drawer code switches which
                // one is visible.
                if (divider != null) {
                    missingId = R.id.divider2
                    val divider2 = view.findViewById<FrameLayout>(missingId)
                    if (divider2 != null) {
                        missingId = R.id.hint_icon
                        val hintIcon = view.findViewById<ImageView>(missingId)
                        if (hintIcon != null) {
                            missingId = R.id.menu_icon
                            val menuIcon = view.findViewById<ImageView>(missingId)
                            if (menuIcon != null) {
                                missingId = R.id.navigation_drawer
                                val navigationDrawer = view.findViewById<NavigationDrawer>(missingId)
                                if (navigationDrawer != null) {
                                    missingId = R.id.notification_icon
                                    val notificationIcon = view.findViewById<ImageView>(missingId)
                                    if (notificationIcon != null) {
                                        missingId = R.id.page_status
                                        val pageStatus = view.findViewById<LinearProgressIndicator>(missingId)
                                        if (pageStatus != null) {
                                            missingId = R.id.push_messages
                                            val pushMessages = view.findViewById<TextView>(missingId)
                                            if (pushMessages != null) {
                                                missingId = R.id.refresh
                                                val refresh = view.findViewById<SwipeRefreshLayout>(missingId)
                                                if (refresh != null) {
                                                    missingId = R.id.title
                                                    val title = view.findViewById<TextView>(missingId)
                                                    if (title != null) {
                                                        missingId = R.id.webView
                                                        val webView = view.findViewById<WebView>(missingId)
                                                        // webView is the last lookup, so getting inside this
                                                        // branch means every required ID was found.
                                                        if (webView != null) {
                                                            // The root cast throws ClassCastException if the
                                                            // layout's root is not a ConstraintLayout, even
                                                            // though every child was found.
                                                            return FragmentWebViewBinding(
                                                                view as ConstraintLayout,
                                                                dragIcon,
                                                                divider,
                                                                divider2,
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
        // Reached only when a lookup returned null. getResourceName gives the full
        // "package:type/entry" name, so a missing title makes the message end in ":id/title".
        throw NullPointerException(
            "Missing required view with ID: ".plus(
                view.resources.getResourceName(
                    missingId
                )
            )
        )
    }
}
