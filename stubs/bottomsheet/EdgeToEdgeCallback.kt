// Stand-in for Material BottomSheetDialog's private EdgeToEdgeCallback: the bottom sheet, the
// insets it was made for, and the window it draws under (set by setWindow).
package bottomsheet

import android.view.Window
import androidx.core.view.WindowInsetsCompat

class EdgeToEdgeCallback(val bottomSheet: Any?, val insets: WindowInsetsCompat) {
    var window: Window? = null
        private set

    fun setWindow(window: Window?) {
        // Only stores it; Material also reads status-bar lightness from it.
        this.window = window
    }
}
