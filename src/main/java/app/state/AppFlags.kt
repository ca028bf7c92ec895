package app.state

import app.navigation.NavigationGuard

/** BaseFragment2's name for NavigationGuard.isSwitching. */
object AppFlags {
    var skipRxLifecycle by NavigationGuard::isSwitching
}
