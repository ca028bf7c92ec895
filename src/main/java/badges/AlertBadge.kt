package badges

import android.content.Context
import com.google.android.material.badge.BadgeDrawable

/** Material's BadgeDrawable under the name the menu cards use. */
typealias AlertBadge = BadgeDrawable

fun AlertBadge(context: Context): BadgeDrawable = BadgeDrawable.create(context)

/** A plain dot: no number. */
fun BadgeDrawable.reset() = clearNumber()

fun BadgeDrawable.refresh() {
    isVisible = true
}
