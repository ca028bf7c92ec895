// Hand-written data binding for fragment_welcome.xml (no binding generator in this build).
package app.databinding

import android.view.View
import androidx.databinding.ViewDataBinding
import com.google.android.material.button.MaterialButton
import lv.belririo.app.R

/**
 * Wraps the welcome layout's root and its two Material buttons, which are looked up once when the
 * binding is constructed.
 */
class FragmentWelcomeBinding(root: View) : ViewDataBinding(root) {
    val primaryButton: MaterialButton = root.findViewById(R.id.primary_button)
    val secondaryButton: MaterialButton = root.findViewById(R.id.secondary_button)
}
