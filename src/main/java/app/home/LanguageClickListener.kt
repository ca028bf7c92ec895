/*
 * Handles a tap on the language menu row by clearing the row's alert badge through MenuAlerts,
 * then showing a LanguageSelectorDialog filled with the menu item's items under the tag
 * "language_selector".
 */
package app.home

import android.view.View
import androidx.fragment.app.FragmentActivity
import app.menu.MenuHolder
import databinding.MenuRowBinding
import lv.belririo.app.login.HamburgerMenuSubItem
import utils.MenuAlerts

class LanguageClickListener(
    private val menuHolder: MenuHolder,
    private val rowBinding: MenuRowBinding,
    private val hamburgerMenuSubItem: HamburgerMenuSubItem,
    private val fragmentActivity: FragmentActivity
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // The alert is cleared on every tap, before and regardless of any choice made in the
        // dialog.
        MenuAlerts.clearAlert(
            menuHolder.badge,
            rowBinding.badgeAnchor,
            hamburgerMenuSubItem
        )
        fragmentActivity.supportFragmentManager.also { supportFragmentManager ->
            val items = menuHolder.menuItem.items
            val dialog = LanguageSelectorDialog()
            dialog.items = items
            dialog.show(supportFragmentManager, "language_selector")
        }
    }
}
