/*
 * Second passcode entry screen. onCreate reads the first entry from the arguments, and
 * onViewCreated hands it to PasscodeConfirmViewModel, which compares the next entry with it. The
 * view model is resolved lazily through Koin and also serves as the base class's presenter, so
 * both steps work on one instance.
 */
package app.passcode

import android.os.Bundle
import android.view.View
import android.widget.TextView
import lv.belririo.app.R
import app.viewmodels.PasscodeConfirmViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import passcodelogic.PasscodeTaskPresenter

class PasscodeConfirmFragment : PasscodeFragmentBase() {
  override val layoutId = R.layout.passcode
  /**
   * Reading value forces the lazy Koin lookup; the same instance is then returned each time, so
   * presenter and the passcode assignment stay in step.
   */
  override val presenter: PasscodeTaskPresenter
    get() = viewModelLazy.value

  private var passcode = ""
  private val viewModelLazy = viewModel<PasscodeConfirmViewModel>()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // Missing arguments or a missing key leave an empty passcode.
    passcode = arguments?.getString("passcode", "") ?: ""
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    with(view) {
      // Inside with(view), findViewById below resolves against the created view.
      super.onViewCreated(this, savedInstanceState)

      val titleView = findViewById<TextView>(R.id.title)
      activity?.intent?.getStringExtra("username")

      // The view model is given the passcode from the arguments each time the view is created.
      viewModelLazy.value.passcode = passcode
      // Shares the passcode layout with setup; only the title differs.
      titleView.text = getString(R.string.enter_passcode)
    }
  }
}
