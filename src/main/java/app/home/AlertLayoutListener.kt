/*
 * Adds an alert badge to a menu row after layout, acting as a global layout listener on the
 * LinearLayout's ViewTreeObserver. On a callback with alertCount above zero, it builds the badge
 * from the row's root, its badge anchor and the sub-item's alert. It then stores the badge on the
 * holder and unregisters itself.
 */
package app.home

import android.view.ViewTreeObserver
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import app.alert.AlertFactory
import app.menu.MenuHolder
import databinding.MenuRowBinding
import lv.belririo.app.login.HamburgerMenuSubItem

class AlertLayoutListener(
    private val alertCount: Int,
    private val menuHolder: Any,
    private val fragmentActivity: FragmentActivity,
    private val rowBinding: MenuRowBinding,
    private val hamburgerMenuSubItem: HamburgerMenuSubItem,
    private val linearLayout: LinearLayout,
    private val state: Int
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        // State 0 casts menuHolder to NavigatorHolder and any other value casts it to MenuHolder,
        // so a mismatched holder throws ClassCastException.
        when (state) {
            0 -> {
                if (alertCount > 0) {
                    val badge = AlertFactory.createAlert(
                        fragmentActivity,
                        rowBinding.root,
                        rowBinding.badgeAnchor,
                        hamburgerMenuSubItem.alert
                    )
                    val menuHolder = menuHolder as NavigatorHolder
                    menuHolder.badge = badge

                    // Unregistering stops later layout passes from building another badge; with
                    // alertCount zero or below the listener stays registered and checks again on
                    // each pass.
                    linearLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
            else -> {
                if (alertCount > 0) {
                    val badge = AlertFactory.createAlert(
                        fragmentActivity,
                        rowBinding.root,
                        rowBinding.badgeAnchor,
                        hamburgerMenuSubItem.alert
                    )
                    val menuHolder = menuHolder as MenuHolder
                    menuHolder.badge = badge

                    linearLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        }
    }
}
