/*
 * Turns one HamburgerMenuItem section into views and appends them to the given container, using
 * one of three layouts chosen by variant. Each rendered entry gets its title, an icon when the
 * item names one, a click listener and a global-layout listener that receives the entry's alert
 * count. Card and list entries each get their own NavigatorHolder, which is handed to both
 * listeners, so both see the same badge slot. The selected-row layout instead shares one
 * MenuHolder for the section and uses LanguageClickListener.
 */
package app.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBindings
import app.menu.MenuHolder
import com.google.android.material.divider.MaterialDivider
import databinding.MenuCardBinding
import databinding.MenuListBinding
import databinding.MenuRowBinding
import lv.belririo.app.R
import lv.belririo.app.login.HamburgerMenuItem
import lv.belririo.app.util.getSession
import lv.belririo.app.util.toDPInt

// variant 0: cards side by side, 1: vertical list of rows, else: only the selected row
class MenuSectionRenderer(
    val navigator: HomeNavigator,
    val variant: Int
) : MenuItemRenderer {
    override fun addMenuItem(context: FragmentActivity, section: HamburgerMenuItem, container: LinearLayout) {
        when (variant) {
            0 -> {
                // menu_block is inflated without a parent, so the whole block is built detached
                // and attached only at the end by container.addView. The manual lookup throws
                // NullPointerException if the layout lacks R.id.container.
                val view = LayoutInflater.from(context).inflate(R.layout.menu_block, null, false)
                val cardContainer = ViewBindings.findChildViewById<LinearLayout>(view, R.id.container)
                    ?: throw NullPointerException(
                        "Missing required view with ID: " + view.resources.getResourceName(R.id.container)
                    )
                val cards = section.items
                // The test index < cards.size - 1 is true for every card but the last. With 3
                // items, indexes 0 and 1 pass true and index 2 passes false. The same test later
                // decides whether a spacer follows the card.
                cards.forEachIndexed { index, menuItem ->
                    val holder = NavigatorHolder(navigator, index < cards.size - 1, 0)
                    val cardView = LayoutInflater.from(context).inflate(R.layout.menu_card, null, false)
                    // The inflated root is cast to CardView, so menu_card must have a CardView
                    // root, or this throws ClassCastException.
                    val card = cardView as CardView
                    val image = ViewBindings.findChildViewById<ImageView>(cardView, R.id.item_icon)
                        ?: throw NullPointerException(
                            "Missing required view with ID: " + cardView.resources.getResourceName(R.id.item_icon)
                        )
                    val title = ViewBindings.findChildViewById<TextView>(cardView, R.id.item_title)
                        ?: throw NullPointerException(
                            "Missing required view with ID: " + cardView.resources.getResourceName(R.id.item_title)
                        )
                    // The binding is assembled by hand from the looked-up views, with the card
                    // passed as both of the first two arguments.
                    val cardBinding = MenuCardBinding(card, card, image, title)
                    // Once the session's viewedItems contains this item, 0 reaches the layout
                    // listener in place of the item's own alert value.
                    val alertValue =
                        if (getSession().viewedItems.contains(menuItem)) 0 else menuItem.alert
                    title.text = menuItem.title
                    card.setOnClickListener(MenuItemClickListener(holder, cardBinding, menuItem, 0))
                    // With no icon name, the image keeps the visibility set in its layout. A name
                    // missing from MenuIcons.icons falls back to ic_menu_default instead of
                    // leaving the image blank.
                    menuItem.icon?.let { iconName ->
                        val resId = MenuIcons.icons[iconName]
                        if (resId != null) {
                            image.visibility = View.VISIBLE
                            image.setImageResource(resId)
                        } else {
                            image.visibility = View.VISIBLE
                            image.setImageResource(R.drawable.ic_menu_default)
                        }
                    }
                    // Width 0 with weight 1 shares the width left after the fixed 10dp spacers
                    // equally among all cards in the block.
                    val cardParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT)
                    cardParams.weight = 1f
                    cardContainer.addView(card, cardParams)
                    val observer = cardContainer.viewTreeObserver
                    // A listener is added to the container's observer once per card, so a section
                    // with n cards registers n listeners. Each is registered while the block is
                    // still detached.
                    observer.addOnGlobalLayoutListener(CardAlertListener(alertValue, holder, context, cardBinding, cardContainer))
                    if (index < cards.size - 1) {
                        cardContainer.addView(
                            Space(context),
                            LinearLayout.LayoutParams(10.toDPInt(), ViewGroup.LayoutParams.MATCH_PARENT)
                        )
                    }
                }
                container.addView(view)
            }
            1 -> {
                // The list layout stacks rows in MenuListBinding's container. Every row but the
                // last is followed by a 1-pixel MaterialDivider, so n rows get n - 1 dividers.
                val binding = MenuListBinding.inflate(LayoutInflater.from(context))
                val cards = section.items
                cards.forEachIndexed { index, menuItem ->
                    val holder = NavigatorHolder(navigator, index < cards.size - 1, 1)
                    val cardContainer = binding.container
                    val cardBinding = MenuRowBinding.inflate(LayoutInflater.from(context))
                    val card = cardBinding.root
                    val textView = cardBinding.title
                    val image = cardBinding.icon
                    textView.text = menuItem.title
                    val alertValue =
                        if (getSession().viewedItems.contains(menuItem)) 0 else menuItem.alert
                    menuItem.icon?.let { iconName ->
                        val resId = MenuIcons.icons[iconName]
                        if (resId != null) {
                            image.visibility = View.VISIBLE
                            image.setImageResource(resId)
                        } else {
                            image.visibility = View.VISIBLE
                            image.setImageResource(R.drawable.ic_menu_default)
                        }
                    }
                    card.setOnClickListener(MenuItemClickListener(holder, cardBinding, menuItem, 1))
                    cardContainer.addView(card)
                    // The list branch passes 0 to AlertLayoutListener, and the selected-row
                    // branch passes 1.
                    cardContainer.viewTreeObserver.addOnGlobalLayoutListener(
                        AlertLayoutListener(alertValue, holder, context, cardBinding, menuItem, cardContainer, 0)
                    )
                    if (index < cards.size - 1) {
                        val divider = MaterialDivider(context, null)
                        divider.dividerThickness = 1
                        cardContainer.addView(divider)
                    }
                }
                container.addView(binding.root)
            }
            else -> {
                val holder = MenuHolder(section, navigator)
                val binding = MenuListBinding.inflate(LayoutInflater.from(context))
                // Only the first item whose selected is true is rendered. If no item is selected,
                // the empty list is still added to container below.
                section.items.firstOrNull { it.selected == true }?.let { menuItem ->
                    val cardContainer = binding.container
                    val cardBinding = MenuRowBinding.inflate(LayoutInflater.from(context))
                    val card = cardBinding.root
                    cardBinding.title.text = menuItem.title
                    val alertValue =
                        if (getSession().viewedItems.contains(menuItem)) 0 else menuItem.alert
                    menuItem.icon?.let { iconName ->
                        val resId = MenuIcons.icons[iconName]
                        if (resId != null) {
                            cardBinding.icon.visibility = View.VISIBLE
                            cardBinding.icon.setImageResource(resId)
                        } else {
                            cardBinding.icon.visibility = View.VISIBLE
                            cardBinding.icon.setImageResource(R.drawable.ic_menu_default)
                        }
                    }
                    // This layout sends taps to LanguageClickListener with the section-wide
                    // MenuHolder, not to MenuItemClickListener.
                    card.setOnClickListener(LanguageClickListener(holder, cardBinding, menuItem, context))
                    cardContainer.addView(card)
                    cardContainer.viewTreeObserver.addOnGlobalLayoutListener(
                        AlertLayoutListener(alertValue, holder, context, cardBinding, menuItem, cardContainer, 1)
                    )
                }
                container.addView(binding.root)
            }
        }
    }
}
