package app.navigation

import lv.belririo.app.R

/**
 * Custom animations of a fragment transaction; the defaults slide the new screen in from the right.
 */
data class FragmentAnimations(
    val enter: Int = R.anim.slide_in_right,
    val exit: Int = R.anim.slide_out_left,
    val popEnter: Int = R.anim.slide_in_left,
    val popExit: Int = R.anim.slide_out_right
)
