/*
 * Supplies one dependency for WelcomeFragment by kind. Each invoke does a fresh Koin lookup, and
 * callers must cast the Any result.
 */
package app.passcode

import app.settings.SettingsStore
import lv.belririo.app.login.LoginNavigator
import org.koin.android.ext.android.get

/**
 * Koin lookup for WelcomeFragment: kind 0 SettingsStore, else LoginNavigator.
 */
class WelcomeProvider(private val owner: WelcomeFragment, private val kind: Int) : () -> Any {
  override fun invoke(): Any = when (kind) {
    0 -> owner.get<SettingsStore>()
    else -> owner.get<LoginNavigator>()
  }
}
