package app.home

import com.google.android.material.badge.BadgeDrawable

class NavigatorHolder(val navigator: HomeNavigator, hasNext: Boolean, variant: Int) {
    /**
     * This stays null until a CardAlertListener attaches a badge.
     */
    var badge: BadgeDrawable? = null
}
