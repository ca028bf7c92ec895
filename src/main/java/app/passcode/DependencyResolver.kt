/*
 * Resolves a dependency from Koin through the fragment: kind 0 gives LoginNavigator and any other
 * kind gives SessionState. The fragment uses it as a lazy initializer.
 */
package app.passcode

import app.session.SessionState
import lv.belririo.app.login.LoginNavigator
import org.koin.android.ext.android.get

class DependencyResolver(private val owner: PasscodeFragmentBase, private val kind: Int) : () -> Any {
  override fun invoke(): Any = when (kind) {
    0 -> owner.get<LoginNavigator>()
    else -> owner.get<SessionState>()
  }
}
