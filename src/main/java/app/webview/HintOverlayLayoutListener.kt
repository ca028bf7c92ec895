/*
 * Once layout has run, puts a red dot badge on the fragment's notification icon, unless the hint
 * is turned off or the session says it was already shown. The badge is stored in
 * fragment.hintAlert, where WebViewClickHandler finds it to detach it.
 */
package app.webview

import android.view.ViewTreeObserver
import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.badge.BadgeUtils
import lv.belririo.app.R
import lv.belririo.app.util.getSession
import lv.belririo.app.util.toDPInt

internal class HintOverlayLayoutListener(
    private val showHint: Boolean,
    private val fragment: WebFragment
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // While this check fails, the listener stays registered and runs again on every layout
        // pass. It removes itself only after attaching the badge, so the badge is attached at most
        // once.
        if (showHint && !getSession().hintShown) {
            val context = fragment.requireContext()
            val notificationIcon = fragment.viewBinding.notificationIcon
            val hintAlert = BadgeDrawable.create(context).apply {
                clearNumber()
                backgroundColor = context.getColor(R.color.traffic_red)
                horizontalOffset = 18.toDPInt()
                verticalOffset = 18.toDPInt()
                isVisible = true
            }
            BadgeUtils.attachBadgeDrawable(hintAlert, notificationIcon)
            fragment.hintAlert = hintAlert
            fragment.viewBinding.root
                .viewTreeObserver
                .removeOnGlobalLayoutListener(this)
        }
    }
}
