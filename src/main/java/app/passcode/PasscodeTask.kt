/*
 * Runnable posted on uiHandler: kind 0 signs out, kind 1 runs the navigation action and any other
 * kind submits the passcode currently on screen.
 */
package app.passcode

class PasscodeTask(private val owner: PasscodeFragmentBase, private val kind: Int) : Runnable {
  override fun run() {
    when (kind) {
      0 -> owner.presenter.signOut()
      1 -> owner.presenter.onNavigationAction()
      else -> owner.presenter.submitPasscode(owner.passcodeView.passcode)
    }
  }
}
