/*
 * Loads the animation for a fragment transition. It returns null when the transaction sets none,
 * and only enter animations get the listener.
 */
package app.fragment

import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.fragment.app.Fragment

/**
 * Loads the transaction's animation; an enter animation gets a BackStackAnimationListener, so a
 * route with clearBackStack empties the back stack when it ends.
 */
class FragmentAnimationHelper(val fragment: Fragment?, private val host: Fragment) {

    fun createAnimation(nextAnim: Int, enter: Boolean): Animation? {
        // nextAnim 0 means the transaction gave no animation resource, so nothing is loaded.
        if (nextAnim == 0) return null
        val animation = AnimationUtils.loadAnimation(host.requireContext(), nextAnim)
        if (enter) {
            animation.setAnimationListener(BackStackAnimationListener(this))
        }
        return animation
    }
}
