package app.home

import android.content.Context
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import badges.AlertBadge
import badges.refresh
import badges.reset
import com.google.android.gms.internal.measurement.z1_2
import databinding.MenuCardBinding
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
            val builder = AlertBadge(ctx)
            builder.reset()
            builder.setBackgroundColor(ctx.getColor(2131099699))
            builder.setHorizontalOffset(18.toDPInt())
            builder.setVerticalOffset(18.toDPInt())
            builder.refresh()
            z1_2.b(builder, card)
            // The badge is stored so a later click can clear it.
            holder.tooltip = builder
            // Removal comes after the badge is attached, so a card gets one badge no matter how
            // many layout passes follow.
            layout.viewTreeObserver.removeOnGlobalLayoutListener(this)
        }
    }
}
