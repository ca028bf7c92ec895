/*
 * Describes one navigation for BaseNavigator. By default it replaces the main container, animates,
 * joins the back stack and allows duplicate tags.
 */
package app.navigation

import androidx.fragment.app.Fragment

data class NavigationRoute(
    val fragment: Fragment,
    val tag: String,
    val animations: FragmentAnimations? = FragmentAnimations(),
    val addToBackstack: Boolean = true,
    val popup: Boolean = false,
    val addToContainer: Boolean = false,
    val allowDuplicates: Boolean = true,
    val clearBackStack: Boolean = false
)
