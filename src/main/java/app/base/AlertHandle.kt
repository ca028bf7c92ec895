package app.base

/** Material's BadgeDrawable under the name WebFragment's field uses. */
typealias AlertHandle = com.google.android.material.badge.BadgeDrawable
