// Stand-in for the private edge-to-edge state of Material's BottomSheetDialog (R8 name x1.d_2):
// its callback (C), its behaviour's callback list (v.W), its bottom sheet (y) and its window.
package x1

import android.view.Window

class d_2(@JvmField val y: Any?, private val window: Window?) {
    class Behavior {
        @JvmField val W = mutableListOf<Any?>()
    }

    @JvmField var C: c_2? = null
    @JvmField val v = Behavior()

    fun getWindow(): Window? = window
}
