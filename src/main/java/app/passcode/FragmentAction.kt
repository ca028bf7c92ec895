package app.passcode

// Nav callback action of the passcode screen, chosen by [kind].
class FragmentAction(private val owner: PasscodeFragmentBase, private val kind: Int) : () -> Any {
  override fun invoke(): Any = when (kind) {
    0 -> owner.presenter.useBiometric()
    1 -> {
      owner.activity?.let { owner.onActivityReady(it, true) }
      Unit
    }
    else -> {
      if (owner.activity != null) {
        // Only while attached; the navigation action is posted, so it runs on the main looper
        // after this callback returns.
        owner.uiHandler.post(PasscodeTask(owner, 1))
      }
      Unit
    }
  }
}
