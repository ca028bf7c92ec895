package app.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.fragment.BaseFragment
import app.ui.MenuRowClickListener
import com.google.android.material.divider.MaterialDivider
import databinding.SettingsMenuBinding
import lv.belririo.app.R
import lv.belririo.app.login.HamburgerMenuSubItem
import utils.CoroutineUtils
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class MenuFragment : BaseFragment(false) {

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

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        val item = items.getOrNull(0)
        val item1 = items.getOrNull(1)
        val item2 = items.getOrNull(2)
        val item3 = items.getOrNull(3)
        // Only the first two rows get a divider, and the third and fourth rows are bound without
        // one.
        if (item != null) {
            val views = binding
            val tv = views.firstRow
            bindRow(item, tv, views.firstDivider)
        }
        if (item1 != null) {
            val views = binding
            val tv = views.secondRow
            bindRow(item1, tv, views.secondDivider)
        }
        if (item2 != null) {
            val views = binding
            val tv = views.thirdRow
            bindRow(item2, tv, null)
        }
        if (item3 != null) {
            val views = binding
            val tv = views.fourthRow
            bindRow(item3, tv, null)
        }
    }

    override fun getTitle(): String {
        return getString(2131886224)
    }

    /**
     * Required views are looked up in a fixed order. The first one missing throws with its
     * resource name, so the later views are not checked.
     */
    override fun createContentView(inflater: LayoutInflater, layout: FrameLayout): View {
        val view = inflater.inflate(2131558456, null, false)
        val mv_item = CoroutineUtils.findChildViewById(view, R.id.mv_item) as MaterialDivider?
        if (mv_item != null) {
            val tv_change_pin = CoroutineUtils.findChildViewById(view, R.id.tv_change_pin) as TextView?
            if (tv_change_pin != null) {
                val tv_delete_account = CoroutineUtils.findChildViewById(view, R.id.tv_delete_account) as TextView?
                if (tv_delete_account != null) {
                    val viewBackground = CoroutineUtils.findChildViewById(view, R.id.viewBackground) as MaterialDivider?
                    if (viewBackground != null) {
                        val tv_logout = CoroutineUtils.findChildViewById(view, R.id.tv_logout) as TextView?
                        if (tv_logout != null) {
                            val vw_divider1 = CoroutineUtils.findChildViewById(view, R.id.vw_divider1) as MaterialDivider?
                            if (vw_divider1 != null) {
                                val tvChangePassword = CoroutineUtils.findChildViewById(view, R.id.tv_change_password) as TextView?
                                if (tvChangePassword != null) {
                                    // The inflated root must be a LinearLayout, or this cast
                                    // throws.
                                    binding = SettingsMenuBinding(view as LinearLayout, mv_item, tv_change_pin, tv_delete_account, viewBackground, tv_logout, tvChangePassword)
                                    return view
                                } else {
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
            row.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 2131230866, 0)
        }
        // Each row gets its own listener bound to this fragment and its item.
        row.setOnClickListener(MenuRowClickListener(2, this, menuItem))
    }
}
