// Stand-in for Material BottomSheetDialog's private EdgeToEdgeCallback (R8 name x1.c_2): the
// bottom sheet, the insets it was made for, and the window it draws under (set by e()).
package x1

import android.view.Window
import androidx.core.view.WindowInsetsCompat

class c_2(val bottomSheet: Any?, val insets: WindowInsetsCompat) {
    var window: Window? = null

    fun e(window: Window?) {
        this.window = window
    }
}
