/*
 * Handles RxJava events for a WebFragment, with action deciding how the untyped event is cast and
 * used. A Boolean drawer state updates the dividers and menu icon, a String is loaded in the
 * WebView, an event of any kind rebinds the drawer menu, and for any other action a String URL is
 * opened, but only when the drawer was open.
 */
package app.webview

import android.view.View
import io.reactivex.rxjava3.functions.Consumer
import lv.belririo.app.R
import lv.belririo.app.util.clear

internal class WebViewEventConsumer(
    private val fragment: WebFragment,
    val action: Int,
) : Consumer<Any?> {

    override fun accept(event: Any?) {
        when (action) {
            0 -> {
                // A null or non-Boolean event here, or a non-String event for actions 1 and above
                // 2, throws at the cast.
                when (event as Boolean) {
                    true -> {
                        fragment.viewBinding.divider2.visibility = View.VISIBLE
                        fragment.viewBinding.menuIcon.setImageResource(R.drawable.cross)
                    }
                    else -> fragment.showPrimaryDivider()
                }
            }
            1 -> {
                fragment.webView.loadUrl(event as String)
            }
            2 -> {
                // A detached fragment has no activity, so the menu is not rebound.
                fragment.activity?.let {
                    fragment.drawerController.bindMenu(
                        fragment.viewBinding,
                        it,
                        fragment.navigator,
                        fragment.loginNavigator
                    )
                }
            }
            else -> {
                val url = event as String
                // The relay is cleared whether or not the drawer is open, so with the drawer
                // closed the URL is dropped.
                fragment.toolbarState.urlRelay.clear()
                if (fragment.drawerController.menuVisible) {
                    fragment.drawerController.closeDrawer(false)
                    fragment.navigator.openWeb(
                        url,
                        false, false, false, true
                    )
                }
            }
        }
    }
}
