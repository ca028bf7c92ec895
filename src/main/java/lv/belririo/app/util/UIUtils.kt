/*
 * Helpers for orientation and SDK-level checks, plus a View extension that turns system bar insets
 * into layout margins.
 */
package lv.belririo.app.util

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.view.View
import android.view.ViewGroup

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

object UIUtils {
    fun isLand(context: Context) = context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    /**
     * TIRAMISU is API 33 and O is API 26.
     */
    fun hasT() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
    fun hasO() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O

    // Adds the system bar insets to the requested margins and consumes the insets
    fun View.applySystemInsets(
            top: Boolean = false,
            topMargin: Int = 0,
            bottom: Boolean = false,
            bottomMargin: Int = 0,
            left: Boolean = false,
            right: Boolean = false) =
            ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
                val statusBar = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                (view.layoutParams as ViewGroup.MarginLayoutParams).apply {
                    // Margins are assigned rather than added to, so repeated inset passes do not
                    // pile up. Only top and bottom add the extra offset; left and right take the
                    // bare inset. Example: a top inset of 24 with topMargin 8 gives 32.
                    if (top)
                        this.topMargin = statusBar.top + topMargin
                    if (left)
                        this.leftMargin = statusBar.left
                    if (right)
                        this.rightMargin = statusBar.right
                    if (bottom)
                        this.bottomMargin = statusBar.bottom + bottomMargin
                }.also {
                    // Setting the params again makes the view lay out with the new margins.
                    view.layoutParams = it
                }

                // Consuming the insets stops them from reaching child views.
                WindowInsetsCompat.CONSUMED
            }
}
