/*
 * The contract for drawing one menu section: an implementation builds its views from the section's
 * items and appends them to container.
 */
package app.home

import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import lv.belririo.app.login.HamburgerMenuItem

/**
 * Adds the views of one menu section to the drawer's container.
 */
interface MenuItemRenderer {
    fun addMenuItem(context: FragmentActivity, section: HamburgerMenuItem, container: LinearLayout)
}
