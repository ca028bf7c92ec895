/*
 * Passcode setup screen that reads a passcode from its arguments, titles the shared layout and
 * hands the value to PasscodeSetupViewModel. That same view model also serves as the presenter.
 */
package app.passcode

import android.os.Bundle
import android.view.View
import android.widget.TextView
import lv.belririo.app.R
import app.viewmodels.PasscodeSetupViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import passcodelogic.PasscodeTaskPresenter

class PasscodeSetupFragment : PasscodeFragmentBase() {
  override val layoutId = R.layout.passcode
  override val presenter: PasscodeTaskPresenter
    get() = viewModelLazy.value

  private var passcode = ""
  private val viewModelLazy = viewModel<PasscodeSetupViewModel>()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // Missing arguments or a missing key leave an empty string; reading it in onCreate means it is
    // ready by onViewCreated.
    passcode = arguments?.getString("passcode", "") ?: ""
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    view.findViewById<TextView>(R.id.title).text = getString(R.string.set_up_passcode)
    // Reading value here creates the view model on first access.
    viewModelLazy.value.passcode = passcode
  }
}
