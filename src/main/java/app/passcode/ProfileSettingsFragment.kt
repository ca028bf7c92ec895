/*
 * Profile settings screen whose only wired control is a button that acts like back.
 */
package app.passcode

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.fragment.BaseFragment
import databinding.ProfileSettingsBinding

class ProfileSettingsFragment : BaseFragment() {
  lateinit var binding: ProfileSettingsBinding

  /**
   * If the "profile_settings" entry is found, pops the entries above it and keeps that entry
   * because flags are 0; the back press is always reported as handled.
   */
  override fun onBackPressed() = parentFragmentManager.popBackStack("profile_settings", 0).run { true }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    val viewBinding = ProfileSettingsBinding.inflate(inflater, container, false)

    // Kept in binding so onViewCreated can reach the button; reading binding before onCreateView
    // throws.
    binding = viewBinding
    return viewBinding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    binding.button.setOnClickListener { onBackPressed() }
  }
}
