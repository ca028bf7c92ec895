/*
 * First passcode entry screen. Koin lazily injects PasscodeCreateViewModel as the presenter that
 * the base class drives. This class only sets the info text once the base has set up the view.
 */
package app.passcode

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.annotation.LayoutRes
import app.viewmodels.PasscodeCreateViewModel
import lv.belririo.app.R
import org.koin.androidx.viewmodel.ext.android.viewModel

class PasscodeCreateFragment : PasscodeFragmentBase() {
    @get:LayoutRes
    override val layoutId: Int = R.layout.fragment_error2
    override val presenter: PasscodeCreateViewModel by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The base call must come first, so the view is fully set up before the message text is
        // changed.
        super.onViewCreated(view, savedInstanceState)
        // This fragment shares the fragment_error2 layout with PasscodeFragment, so only the
        // message text differs.
        view.findViewById<TextView>(R.id.textView).text = getString(R.string.info_passcode)
    }
}
