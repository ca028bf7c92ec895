package app.home

import android.view.View
import androidx.fragment.app.FragmentActivity
import app.databinding.AlertViewHolder
import app.menu.MenuHolder
import app.util.CoroutineUtils
import lv.belririo.app.login.HamburgerMenuSubItem

class LanguageClickListener(
    private val menuHolder: MenuHolder,
    private val alertViewHolder: AlertViewHolder,
    private val hamburgerMenuSubItem: HamburgerMenuSubItem,
    private val fragmentActivity: FragmentActivity
) : View.OnClickListener {

    /**
     * The alert indicator is refreshed on every click, before the selector opens.
     */
    override fun onClick(v: View?) {
        CoroutineUtils.updateAlert(
            menuHolder.alertHandle,
            alertViewHolder.imageView,
            hamburgerMenuSubItem
        )
        fragmentActivity.supportFragmentManager.also { supportFragmentManager ->
            val items = menuHolder.menuItem.items
            val dialog = LanguageSelectorDialog()
            // Items are set before show so the dialog has them when it is first displayed.
            dialog.items = items
            dialog.show(supportFragmentManager, "language_selector")
        }
    }
}
