package app.fragment

import android.view.animation.Animation
import androidx.fragment.app.FragmentManager
import app.logging.AppLog
import app.navigation.NavigationGuard

internal class BackStackAnimationListener(private val helper: AnimationHelper) : AnimationAdapter() {

    override fun onAnimationEnd(animation: Animation) {
        AppLog.debug("onAnimationEnd($animation)")
        // Only a BaseFragment2 whose route sets clearBackStack empties the back stack when its
        // animation ends.
        helper.fragment?.apply {
            if (this is BaseFragment2) {
                getRoute()?.apply {
                    if (clearBackStack) {
                        AppLog.info(
                            "clear backstack(${parentFragmentManager.C()}), fragments:${parentFragmentManager.c.g().size}"
                        )
                        try {
                            activity?.let {
                                // lifecycle callbacks skip rebinding while the back stack is cleared
                                NavigationGuard.isSwitching = true
                                try {
                                    // A null name with POP_BACK_STACK_INCLUSIVE pops every entry.
                                    it.supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                                } catch (e: IllegalStateException) {
                                    AppLog.error(e)
                                }
                                // IllegalStateException is caught inside, so the flag is still
                                // reset in that case.
                                NavigationGuard.isSwitching = false
                            }
                        } catch (e: Exception) {
                            AppLog.error(e)
                        }
                    }
                }
            }
        }
    }
}

// BaseFragment2's route and the FragmentManager counts under the names R8 left here.
private fun BaseFragment2.getRoute() = route

private fun FragmentManager.C() = backStackEntryCount

private val FragmentManager.c get() = this

private fun FragmentManager.g() = fragments
