// androidx ViewBindings.findChildViewById under the name R8 gave it in this app (C3.H_2.t).
package C3

import android.view.View
import androidx.viewbinding.ViewBindings

object H_2 {
    fun <T : View> t(rootView: View, id: Int): T? = ViewBindings.findChildViewById(rootView, id)
}
