/*
 * Builds a web-page fragment carrying a "url" argument and passes it to BaseNavigator.navigate as
 * a NavigationRoute, choosing animations and back-stack flags from the caller's booleans. openPage
 * always shows a ModalPageFragment tagged "page_web". openWeb shows a WebFragment tagged "web"
 * that either joins the back stack or clears it.
 */
package app.home

import android.os.Bundle
import app.base.ActivityStore
import app.navigation.BaseNavigator
import app.navigation.FragmentAnimations
import app.navigation.NavigationRoute
import app.webview.ModalPageFragment
import app.webview.WebFragment
import lv.belririo.app.R

class HomeNavigator(val host: HomeRouter, baseActivity: ActivityStore) : BaseNavigator(baseActivity) {

    /**
     * Overrides the base navigator's flag with true; what the flag changes is decided inside
     * BaseNavigator.
     */
    override val forceAddScreens: Boolean = true

    fun openPage(url: String, forwardAnimation: Boolean) {
        // When forwardAnimation is true, this picks the horizontal slide set and also marks the
        // route as a popup. When it is false, FragmentAnimations uses its default arguments and
        // popup is false.
        val options = if(forwardAnimation) {
            FragmentAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right)
        } else {
            FragmentAnimations()
        }
        val fragment = ModalPageFragment()
        val args = Bundle()
        args.putString("url", url)
        fragment.arguments = args
        navigate(NavigationRoute(fragment, "page_web", options, popup = forwardAnimation))
    }

    fun openWeb(
        url: String,
        addToBackStack: Boolean,
        forceBackButton: Boolean,
        animate: Boolean,
        replaceAndFinish: Boolean
    ) {
        // Without animate the options are null. Custom transitions are used only when animate and
        // replaceAndFinish are both true.
        val options = if (animate) {
            if (replaceAndFinish) {
                FragmentAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out)
            } else {
                FragmentAnimations()
            }
        } else {
            null
        }
        val fragment = WebFragment()
        val args = Bundle()
        args.putString("url", url)
        args.putBoolean("force_back_button", forceBackButton)
        fragment.arguments = args
        // addToBackStack and its negation fill separate route flags, so exactly one of those two
        // is true.
        navigate(NavigationRoute(fragment, "web", options, addToBackstack = addToBackStack, addToContainer = addToBackStack, clearBackStack = !addToBackStack))
    }
}
