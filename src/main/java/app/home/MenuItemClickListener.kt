/*
 * Handles a tap on a hamburger-menu entry by first clearing the entry's alert badge and then
 * opening the entry's url through the holder's HomeNavigator. The item's open value chooses the
 * call. "new" opens an animated WebFragment that clears the back stack. "self" adds one to the
 * back stack with a forced back button. Any other value opens a modal page without the slide
 * animation. The variant only decides which view anchors the badge; both branches navigate the
 * same way.
 */
package app.home

import android.view.View
import androidx.viewbinding.ViewBinding
import databinding.MenuCardBinding
import databinding.MenuRowBinding
import lv.belririo.app.login.HamburgerMenuSubItem
import utils.MenuAlerts

/**
 * menuHolder must be a NavigatorHolder, and target must be a MenuCardBinding for variant 0 or a
 * MenuRowBinding for any other variant, or the casts throw.
 */
class MenuItemClickListener(
    val menuHolder: Any,
    val target: ViewBinding,
    val item: HamburgerMenuSubItem,
    val variant: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (variant) {
            0 -> {
                val holder = menuHolder as NavigatorHolder
                // A card anchors its badge on the card's root view.
                val binding = target as MenuCardBinding
                val badge = holder.badge
                val anchor = binding.root
                MenuAlerts.clearAlert(badge, anchor, item)
                val open = item.open
                val url = item.url
                val navigator = holder.navigator
                if (open == "new") {
                    navigator.openWeb(url, false, false, true, false)
                } else if (open == "self") {
                    navigator.openWeb(url, true, true, true, false)
                } else {
                    navigator.openPage(url, false)
                }
            }
            else -> {
                val holder = menuHolder as NavigatorHolder
                val binding = target as MenuRowBinding
                val badge = holder.badge
                // A row anchors its badge on its dedicated badgeAnchor view rather than on the row
                // root.
                val anchor = binding.badgeAnchor
                MenuAlerts.clearAlert(badge, anchor, item)
                val open = item.open
                val url = item.url
                val navigator = holder.navigator
                if (open == "new") {
                    navigator.openWeb(url, false, false, true, false)
                } else if (open == "self") {
                    navigator.openWeb(url, true, true, true, false)
                } else {
                    navigator.openPage(url, false)
                }
            }
        }
    }
}
