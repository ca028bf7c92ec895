// Stand-in for androidx.core's AccessibilityViewCommand (R8 name p0.c_2): performs an action on a
// view.
package p0

import android.view.View

interface c_2 {
    fun b(view: View): Boolean
}
