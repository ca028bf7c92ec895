package app.home

import badges.AlertBadge

class NavigatorHolder(val navigator: HomeNavigator, hasNext: Boolean, variant: Int) {
    /**
     * This stays null until a border listener attaches a badge.
     */
    var tooltip: AlertBadge? = null
}
