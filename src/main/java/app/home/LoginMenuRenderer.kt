/*
 * Draws one menu section as a vertical list. A MenuListBinding holds the rows, and each item gets
 * its own MenuRowBinding with its title and an optional icon looked up by name in MenuIcons. The
 * list is added to the drawer container only after all rows are in it.
 */
package app.home

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import app.fragment.MenuClickListener
import databinding.MenuListBinding
import databinding.MenuRowBinding
import lv.belririo.app.R
import lv.belririo.app.login.HamburgerMenuItem
import lv.belririo.app.login.LoginNavigator

/**
 * Renders the "button" section: one row per item, and a click on a sign-out row logs out.
 */
class LoginMenuRenderer(val loginNavigator: LoginNavigator) : MenuItemRenderer {
    override fun addMenuItem(context: FragmentActivity, section: HamburgerMenuItem, container: LinearLayout) {
        val binding = MenuListBinding.inflate(LayoutInflater.from(context))
        section.items.forEach { item ->
            val row = MenuRowBinding.inflate(LayoutInflater.from(context))
            row.title.text = item.title
            // Without an icon name the icon view keeps the visibility set in its layout. A name
            // missing from MenuIcons falls back to ic_menu_default.
            item.icon?.let { row.icon.visibility = View.VISIBLE; row.icon.setImageResource(MenuIcons.icons[it] ?: R.drawable.ic_menu_default) }
            row.root.setOnClickListener(MenuClickListener(1, item, this))
            binding.container.addView(row.root)
        }
        container.addView(binding.root)
    }
}
