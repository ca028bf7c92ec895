/*
 * Dispatches clicks for a BaseBottomSheetFragment by listenerId: 0 closes the sheet, and any other
 * id goes back while the back button is showing.
 */
package app.fragment

import android.view.View

class FragmentClickListener(
    private val fragment: BaseBottomSheetFragment,
    private val listenerId: Int,
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (listenerId) {
            0 -> {
                // The subclass hook runs before dismiss().
                fragment.onCloseRequested()
                fragment.dismiss()
            }

            else -> {
                // Clicks are ignored while the back button is invisible or gone.
                if (fragment.backButton.visibility == View.VISIBLE) {
                    fragment.onBackPressed()
                }
            }
        }
    }
}
