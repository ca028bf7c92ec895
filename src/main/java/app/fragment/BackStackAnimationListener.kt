/*
 * Reacts to the end of a fragment animation by popping the whole activity back stack, but only for
 * a BaseFragment whose route asks for it. The fragment comes from FragmentAnimationHelper, so
 * nothing happens when the helper returns no fragment. NavigationGuard.isSwitching is raised
 * around the pop so that the Rx lifecycle hooks of fragments being torn down do not rebind.
 */
package app.fragment

import android.view.animation.Animation
import androidx.fragment.app.FragmentManager
import app.navigation.NavigationGuard
import logging.AppLog

internal class BackStackAnimationListener(private val helper: FragmentAnimationHelper) : AnimationAdapter() {

    override fun onAnimationEnd(animation: Animation) {
        AppLog.debug("onAnimationEnd($animation)")
        // Only a BaseFragment whose route sets clearBackStack empties the back stack when its
        // animation ends.
        helper.fragment?.apply {
            if (this is BaseFragment) {
                route?.apply {
                    if (clearBackStack) {
                        AppLog.info(
                            "clear backstack(${parentFragmentManager.backStackEntryCount}), fragments:${parentFragmentManager.fragments.size}"
                        )
                        try {
                            activity?.let {
                                // lifecycle callbacks skip rebinding while the back stack is cleared
                                NavigationGuard.isSwitching = true
                                try {
                                    // A null name with POP_BACK_STACK_INCLUSIVE removes every
                                    // entry, not just the top one. The pop runs on the activity's
                                    // manager, not on the parentFragmentManager counted in the
                                    // log.
                                    it.supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                                } catch (e: IllegalStateException) {
                                    AppLog.error(e)
                                }
                                // Reset after the inner catch, so an IllegalStateException from
                                // the pop does not leave the guard set.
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
