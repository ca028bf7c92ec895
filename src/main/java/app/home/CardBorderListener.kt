package app.home

import android.content.Context
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.badge.BadgeUtils
import lv.belririo.app.databinding.MenuCardBinding
import lv.belririo.app.util.toDPInt

class CardBorderListener(
    val elevation: Int,
    val holder: NavigatorHolder,
    val context: FragmentActivity,
    val binding: MenuCardBinding,
    val layout: LinearLayout
) : ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * This runs on every layout pass of the container. When elevation is zero or below, no badge
     * is built.
     */
    override fun onGlobalLayout() {
        if (elevation > 0) {
            val card = binding.root
            val ctx: Context = context
            val builder = BadgeDrawable.create(ctx)
            builder.clearNumber()
            builder.backgroundColor = ctx.getColor(2131099699)
            builder.horizontalOffset = 18.toDPInt()
            builder.verticalOffset = 18.toDPInt()
            builder.isVisible = true
            BadgeUtils.attachBadgeDrawable(builder, card)
            // The badge is stored so a later click can clear it.
            holder.tooltip = builder
            // Removal comes after the badge is attached, so a card gets one badge no matter how
            // many layout passes follow.
            layout.viewTreeObserver.removeOnGlobalLayoutListener(this)
        }
    }
}
