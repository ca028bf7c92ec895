/*
 * Lets subclasses react only to an animation finishing, since the start and repeat callbacks are
 * fixed as no-ops.
 */
package app.fragment

import android.view.animation.Animation

abstract class AnimationAdapter : Animation.AnimationListener {
    final override fun onAnimationRepeat(animation: Animation) = Unit

    override fun onAnimationEnd(animation: Animation) = Unit

    final override fun onAnimationStart(animation: Animation) = Unit
}
