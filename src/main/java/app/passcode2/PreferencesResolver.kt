package app.passcode2

import di.PreferenceStore
import lv.belririo.app.login.LoginNavigator
import org.koin.android.ext.android.get

/**
 * Koin lookup for WelcomeFragment: kind 0 PreferenceStore, else LoginNavigator.
 */
class PreferencesResolver(private val owner: WelcomeFragment, private val kind: Int) : () -> Any {
  override fun invoke(): Any = when (kind) {
    0 -> owner.get<PreferenceStore>()
    else -> owner.get<LoginNavigator>()
  }
}
