// Stand-in for the private edge-to-edge state of Material's BottomSheetDialog (its fields are
// private there): its edge-to-edge callback, its behaviour's callback list, its bottom sheet and its
// window.
package bottomsheet

import android.view.Window

class BottomSheetDialog(@JvmField val bottomSheet: Any?, private val window: Window?) {
    class Behavior {
        @JvmField val callbacks = mutableListOf<Any?>()
    }

    @JvmField var edgeToEdgeCallback: EdgeToEdgeCallback? = null
    @JvmField val behavior = Behavior()

    fun getWindow(): Window? = window
}
