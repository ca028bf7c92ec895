// androidx.viewbinding's ViewBindings under the name R8 gave it in this app (ui.ViewLookup).
package ui

import android.view.View
import androidx.viewbinding.ViewBindings

object ViewLookup {
    fun findChildViewById(rootView: View, id: Int): View? = ViewBindings.findChildViewById(rootView, id)
}
