/*
 * UI-thread step after a biometric result on WelcomeFragment: kind 0 re-enables the primary button
 * and shows an error, kind 1 saves use_biometrics as true and opens main, and other kinds save it
 * as false.
 */
package app.passcode

import app.settings.SettingsStore
import lv.belririo.app.R
import lv.belririo.app.login.LoginNavigator
import lv.belririo.app.util.DialogUtil

class PasscodeUiTask(private val fragment: WelcomeFragment, private val kind: Int) : Runnable {
  override fun run() {
    when (kind) {
      0 -> {
        fragment.binding.primaryButton.isEnabled = true

        DialogUtil.showErrorDialog(fragment.activity, R.string.error_biometric)
      }
      // apply updates the preferences in memory at once and writes to disk in the background, so
      // navigation does not wait for the write.
      1 -> {
        (fragment.settingsStoreLazy.value as SettingsStore).preferences.edit().putBoolean("use_biometrics", true).apply()
        (fragment.loginNavigatorLazy.value as LoginNavigator).navigateToMain()
      }
      else -> {
        (fragment.settingsStoreLazy.value as SettingsStore).preferences.edit().putBoolean("use_biometrics", false).apply()
        fragment.binding.primaryButton.isEnabled = true
      }
    }
  }
}
