package app.hint

import android.content.Context
import com.google.android.material.badge.BadgeDrawable

/** Material's BadgeDrawable under the name the notification hint uses. */
typealias AlertHandle = BadgeDrawable

fun AlertHandle(context: Context): BadgeDrawable = BadgeDrawable.create(context)

fun BadgeDrawable.begin() = clearNumber()

fun BadgeDrawable.show() {
    isVisible = true
}

var BadgeDrawable.color: Int
    get() = backgroundColor
    set(value) { backgroundColor = value }

var BadgeDrawable.offsetX: Int
    get() = horizontalOffset
    set(value) { horizontalOffset = value }

var BadgeDrawable.offsetY: Int
    get() = verticalOffset
    set(value) { verticalOffset = value }
