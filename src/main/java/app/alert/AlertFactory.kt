/*
 * Builds a Material badge that shows the given number on the traffic red colour, shifts it by 18
 * through toDPInt in both directions, attaches it to the image view and returns it, so the caller
 * can later change or detach it.
 */
package app.alert

import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.badge.BadgeUtils
import lv.belririo.app.R
import lv.belririo.app.util.toDPInt

object AlertFactory {
    /**
     * Attaches a red badge showing the alert count to anchor, as CardAlertListener does for cards.
     */
    fun createAlert(activity: FragmentActivity, root: View, anchor: ImageView, alert: Int): BadgeDrawable {
        val badge = BadgeDrawable.create(activity)
        badge.number = alert
        badge.backgroundColor = activity.getColor(R.color.traffic_red)
        badge.horizontalOffset = 18.toDPInt()
        badge.verticalOffset = 18.toDPInt()
        badge.isVisible = true
        BadgeUtils.attachBadgeDrawable(badge, anchor)
        return badge
    }
}
