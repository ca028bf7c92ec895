package app.home

import android.os.Bundle
import app.base.ActivityStore
import app.navigation.BaseNavigator
import app.navigation.NavigationRoute
import app.navigation.TransitionAnimations
import app.webview.ModalPageFragment
import app.webview.WebFragment

class HomeNavigator(val host: HomeRoutes, baseActivity: ActivityStore) : BaseNavigator(baseActivity) {

    override val forceAddScreens: Boolean = true

    fun openPage(url: String, forwardAnimation: Boolean) {
        // When forwardAnimation is true, custom transitions are used, and the same flag is also
        // passed into the route.
        val options = if(forwardAnimation) {
            TransitionAnimations(2130771996, 2130772003, 2130771999, 2130772000)
        } else {
            TransitionAnimations()
        }
        val fragment = ModalPageFragment()
        val args = Bundle()
        args.putString("url", url)
        fragment.arguments = args
        navigate(NavigationRoute(fragment, "page_web", options, popup = forwardAnimation))
    }

    fun openWeb(
        url: String,
        forwardAnimation: Boolean,
        forceBackButton: Boolean,
        addToBackStack: Boolean,
        replaceAndFinish: Boolean
    ) {
        // Without addToBackStack the options are null. Custom transitions are used only when
        // addToBackStack and replaceAndFinish are both true.
        val options = if (addToBackStack) {
            if (replaceAndFinish) {
                TransitionAnimations(2130771997, 2130772002, 2130771997, 2130772002)
            } else {
                TransitionAnimations()
            }
        } else {
            null
        }
        val fragment = WebFragment()
        val args = Bundle()
        args.putString("url", url)
        args.putBoolean("force_back_button", forceBackButton)
        fragment.arguments = args
        // forwardAnimation and its negation fill separate route flags, so exactly one of those two
        // is true.
        navigate(NavigationRoute(fragment, "web", options, addToBackstack = forwardAnimation, addToContainer = forwardAnimation, clearBackStack = !forwardAnimation))
    }

    /** openPage under the name the web screen's callers use. */
    fun openUrl(url: String, forwardAnimation: Boolean) = openPage(url, forwardAnimation)
}
