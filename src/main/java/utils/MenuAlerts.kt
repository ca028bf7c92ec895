/*
 * A stateless helper whose only effects fall on the anchor view and on the session's viewedItems.
 */
package utils

import android.view.View
import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.badge.BadgeUtils
import lv.belririo.app.login.HamburgerMenuSubItem
import lv.belririo.app.util.getSession

object MenuAlerts {
    /**
     * Removes the item's badge from anchor and remembers the item as viewed, so later menus show
     * no alert for it.
     */
    fun clearAlert(badge: BadgeDrawable?, anchor: View, item: HamburgerMenuSubItem) {
        // With no badge there is nothing to detach, but the item is still recorded as viewed.
        if (badge != null) {
            BadgeUtils.detachBadgeDrawable(badge, anchor)
        }
        getSession().viewedItems.add(item)
    }
}
