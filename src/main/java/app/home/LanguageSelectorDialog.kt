/*
 * A bottom sheet that shows up to four menu items as text rows. createContentView inflates the
 * sheet, checks each required child in turn and builds the binding. onViewCreated then fills the
 * rows from items. Each bound row shows its title, gets a check mark when selected and sends
 * clicks to a MenuClickListener with action 2.
 */
package app.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.fragment.BaseBottomSheetFragment
import app.fragment.MenuClickListener
import androidx.viewbinding.ViewBindings
import com.google.android.material.divider.MaterialDivider
import databinding.SettingsMenuBinding
import lv.belririo.app.R
import lv.belririo.app.login.HamburgerMenuSubItem
import org.koin.androidx.viewmodel.ext.android.activityViewModel

/**
 * false keeps the content at its natural height instead of stretching it toward the screen height.
 */
class LanguageSelectorDialog : BaseBottomSheetFragment(false) {

    /**
     * The lazy uses no locking, so its first access must come from a single thread.
     */
    val viewModel: ToolbarState by activityViewModel()
    /**
     * This is assigned in createContentView, and reading it before that throws.
     */
    lateinit var binding: SettingsMenuBinding
    /**
     * Only the first four items are shown. Extra items are ignored, and rows for absent items keep
     * their layout state.
     */
    var items: List<HamburgerMenuSubItem> = emptyList()

    /**
     * items are read once here, so they must be assigned before the view is created; a later
     * change does not redraw the rows.
     */
    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // getOrNull gives null past the end, so with two items only indices 0 and 1 are bound.
        val firstItem = items.getOrNull(0)
        val secondItem = items.getOrNull(1)
        val thirdItem = items.getOrNull(2)
        val fourthItem = items.getOrNull(3)
        // Only the first two rows get a divider, and the third and fourth rows are bound without
        // one.
        if (firstItem != null) {
            bindRow(firstItem, binding.firstRow, binding.firstDivider)
        }
        if (secondItem != null) {
            bindRow(secondItem, binding.secondRow, binding.secondDivider)
        }
        if (thirdItem != null) {
            bindRow(thirdItem, binding.thirdRow, null)
        }
        if (fourthItem != null) {
            bindRow(fourthItem, binding.fourthRow, null)
        }
    }

    override fun getTitle(): String {
        // Shown by the base class in the sheet header.
        return getString(R.string.language_title)
    }

    /**
     * Required views are looked up in a fixed order. The first one missing throws with its
     * resource name, so the later views are not checked.
     */
    override fun createContentView(inflater: LayoutInflater, layout: FrameLayout): View {
        // Inflated with no parent; the base onCreateView adds the returned view to screenContent.
        val view = inflater.inflate(R.layout.language_sheet, null, false)
        val mvItem = ViewBindings.findChildViewById<MaterialDivider>(view, R.id.mv_item)
        if (mvItem != null) {
            val tvChangePin = ViewBindings.findChildViewById<TextView>(view, R.id.tv_change_pin)
            if (tvChangePin != null) {
                val tvDeleteAccount = ViewBindings.findChildViewById<TextView>(view, R.id.tv_delete_account)
                if (tvDeleteAccount != null) {
                    val viewBackground = ViewBindings.findChildViewById<MaterialDivider>(view, R.id.viewBackground)
                    if (viewBackground != null) {
                        val tvLogout = ViewBindings.findChildViewById<TextView>(view, R.id.tv_logout)
                        if (tvLogout != null) {
                            val vwDivider1 = ViewBindings.findChildViewById<MaterialDivider>(view, R.id.vw_divider1)
                            if (vwDivider1 != null) {
                                val tvChangePassword = ViewBindings.findChildViewById<TextView>(view, R.id.tv_change_password)
                                if (tvChangePassword != null) {
                                    // The inflated root must be a LinearLayout, or this cast
                                    // throws.
                                    binding = SettingsMenuBinding(view as LinearLayout, mvItem, tvChangePin, tvDeleteAccount, viewBackground, tvLogout, tvChangePassword)
                                    // binding is assigned only on this path, so it is set whenever
                                    // this method returns.
                                    return view
                                } else {
                                    // For example, if both tv_logout and tv_change_password are
                                    // absent, the message names tv_logout.
                                    throw NullPointerException("Missing required view with ID: " +
                                        view.getResources().getResourceName(R.id.tv_change_password)
                                    )
                                }
                            } else {
                                throw NullPointerException("Missing required view with ID: " +
                                    view.getResources().getResourceName(R.id.vw_divider1)
                                )
                            }
                        } else {
                            throw NullPointerException("Missing required view with ID: " +
                                view.getResources().getResourceName(R.id.tv_logout)
                            )
                        }
                    } else {
                        throw NullPointerException("Missing required view with ID: " +
                            view.getResources().getResourceName(R.id.viewBackground)
                        )
                    }
                } else {
                    throw NullPointerException("Missing required view with ID: " +
                        view.getResources().getResourceName(R.id.tv_delete_account)
                    )
                }
            } else {
                throw NullPointerException("Missing required view with ID: " +
                    view.getResources().getResourceName(R.id.tv_change_pin)
                )
            }
        } else {
            throw NullPointerException("Missing required view with ID: " +
                view.getResources().getResourceName(R.id.mv_item)
            )
        }
    }

    /**
     * This makes the row visible and, when a divider is given, the divider too. Rows for absent
     * items are never touched.
     */
    fun bindRow(menuItem: HamburgerMenuSubItem, row: TextView, divider: MaterialDivider?) {
        row.visibility = View.VISIBLE
        row.text = menuItem.title
        if (divider != null) {
            divider.visibility = View.VISIBLE
        }
        // Only selected exactly true sets the end drawable. False or null leaves the row's
        // drawables as they are.
        if (menuItem.selected == true) {
            // Only the end slot gets a drawable; passing 0 for the others clears any start, top or
            // bottom drawable.
            row.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_check, 0)
        }
        // Each row gets its own listener bound to this fragment and its item.
        row.setOnClickListener(MenuClickListener(2, this, menuItem))
    }
}
