/*
 * A FrameLayout that inflates the navigation layout into itself when constructed and exposes a
 * view binding built from the inflated root and its navigation_content LinearLayout.
 */
package lv.belririo.app.home

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.viewbinding.ViewBindings
import java.lang.ref.WeakReference
import lv.belririo.app.R
import lv.belririo.app.databinding.ComponentNavigationBinding

class NavigationDrawer(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0)
{
    private var reference = WeakReference<Any?>(null)

    val binding: ComponentNavigationBinding

    init
    {
        // Inflating without attaching returns the layout's own root rather than this view, which
        // is then added by hand and cast to FrameLayout for the binding.
        val view = LayoutInflater.from(context).inflate(R.layout.component_navigation, this, false)
        addView(view)
        // A layout without navigation_content fails fast with the resource name in the message.
        val layout = ViewBindings.findChildViewById<LinearLayout>(view, R.id.navigation_content)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.navigation_content)
            )
        binding = ComponentNavigationBinding(view as FrameLayout, layout)
    }
}
