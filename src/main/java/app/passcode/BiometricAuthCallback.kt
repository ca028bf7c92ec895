/*
 * Turns BiometricPrompt results into work for a WelcomeFragment by posting a PasscodeUiTask to the
 * fragment's view, so the task runs on the UI thread. Nothing happens while the fragment has no
 * view.
 */
package app.passcode

import androidx.biometric.BiometricPrompt
import timber.log.Timber

class BiometricAuthCallback(private val fragment: WelcomeFragment) : BiometricPrompt.AuthenticationCallback() {
  override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
    Timber.d("onAuthenticationError: ($errorCode) $errString")
    errString.toString()

    // Every error first posts kind 2, which stores use_biometrics as false and re-enables the
    // primary button.
    fragment.view?.also {
      it.post(PasscodeUiTask(fragment, 2))
    }

    // When there is no hardware or no enrolled biometric, kind 0 is also posted after that, and it
    // shows the biometric error dialog.
    if (errorCode == BiometricPrompt.ERROR_NO_BIOMETRICS || errorCode == BiometricPrompt.ERROR_HW_NOT_PRESENT) {
      fragment.view?.also {
        it.post(PasscodeUiTask(fragment, 0))
      }
    }
  }

  override fun onAuthenticationFailed() {
    Timber.d("onAuthenticationFailed()")

    fragment.view?.also {
      it.post { }
    }
  }

  override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
    Timber.i("onAuthenticationSucceeded()")

    fragment.view?.also {
      it.post(PasscodeUiTask(fragment, 1))
    }
  }
}
