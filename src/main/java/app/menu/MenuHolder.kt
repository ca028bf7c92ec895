/*
 * Pairs a menu section with the home navigator. badge is null until something assigns it, so
 * readers must handle its absence.
 */
package app.menu

import app.home.HomeNavigator

import com.google.android.material.badge.BadgeDrawable
import lv.belririo.app.login.HamburgerMenuItem

/**
 * Holds a whole menu section (the "option" rows) and the badge of its shown row.
 */
class MenuHolder(val menuItem: HamburgerMenuItem, val navigator: HomeNavigator) {
    var badge: BadgeDrawable? = null
}
