/*
 * A global layout listener that, once its container has laid out, attaches a red badge to a menu
 * card and stores it on the holder. Waiting for layout lets BadgeUtils place the badge against a
 * card that already has its size.
 */
package app.home

import android.view.ViewTreeObserver
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.badge.BadgeUtils
import databinding.MenuCardBinding
import lv.belririo.app.R
import lv.belririo.app.util.toDPInt

/**
 * context supplies the colour and theme for the badge; layout is the view whose tree observer this
 * is registered on and later removed from.
 */
class CardAlertListener(
    val alertCount: Int,
    val holder: NavigatorHolder,
    val context: FragmentActivity,
    val binding: MenuCardBinding,
    val layout: LinearLayout
) : ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * This runs on every layout pass of the container. When alertCount is zero or below, no badge
     * is built.
     */
    override fun onGlobalLayout() {
        if (alertCount > 0) {
            val card = binding.root
            val badge = BadgeDrawable.create(context)
            // clearNumber leaves a plain dot, so alertCount only decides whether a badge appears,
            // never what it says.
            badge.clearNumber()
            badge.setBackgroundColor(context.getColor(R.color.traffic_red))
            badge.setHorizontalOffset(18.toDPInt())
            badge.setVerticalOffset(18.toDPInt())
            badge.isVisible = true
            BadgeUtils.attachBadgeDrawable(badge, card)
            // The badge is stored so a later click can clear it.
            holder.badge = badge
            // Removal comes after the badge is attached, so a card gets one badge no matter how
            // many layout passes follow.
            layout.viewTreeObserver.removeOnGlobalLayoutListener(this)
        }
    }
}
