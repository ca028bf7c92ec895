/*
 * Handles two welcome buttons, with one listener per button told apart by kind. The biometric path
 * builds a prompt whose callbacks run on the fragment's executor. When biometrics are unavailable
 * it re-enables the button and posts a UI task to the fragment's view.
 */
package app.passcode

import android.view.View
import androidx.biometric.BiometricPrompt
import lv.belririo.app.R
import lv.belririo.app.login.LoginNavigator
import lv.belririo.app.util.BiometricUtil

/**
 * Kind 0 starts biometric auth; any other kind goes straight to the main screen.
 */
class WelcomeClickListener(private val fragment: WelcomeFragment, private val kind: Int) : View.OnClickListener {
  override fun onClick(view: View) {
    // The branch for other kinds casts the lazily resolved navigator to LoginNavigator, and throws
    // ClassCastException if that value is of any other type.
    when (kind) {
      0 -> {
        // A fragment with no activity ignores the click entirely.
        fragment.activity?.let {
          if (BiometricUtil.canAuthenticate(it)) {
            // Callbacks run on fragment.biometricExecutor; BiometricAuthCallback posts its UI work
            // to the view.
            BiometricPrompt(it, fragment.biometricExecutor, BiometricAuthCallback(fragment)).authenticate(
              BiometricPrompt.PromptInfo.Builder().apply {
                setTitle(it.getString(R.string.biometric_confirm))
                // BiometricPrompt requires a negative button text when device credentials are not
                // allowed.
                setNegativeButtonText(it.getString(android.R.string.cancel))
              }.build())
          }
          else {
            // Without usable biometrics the button stays enabled and the error dialog is posted.
            fragment.binding.primaryButton.isEnabled = true

            fragment.view?.also {
              // With no fragment view, nothing is posted and only the button is re-enabled.
              it.post(PasscodeUiTask(fragment, 0))
            }
          }
        }
      }
      else -> (fragment.loginNavigatorLazy.value as LoginNavigator).navigateToMain()
    }
  }
}
