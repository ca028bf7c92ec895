/*
 * Receives BiometricPrompt results for a BiometricContext. On success it calls the context's
 * onAuthSuccess. Lockout and missing-biometrics errors show a toast posted through the context's
 * Handler. Other errors and failed matches are only logged.
 */
package app.passcode

import androidx.biometric.BiometricPrompt
import androidx.fragment.app.FragmentActivity
import logging.AppLog
import lv.belririo.app.R

internal class BiometricCallback(
    val holder: BiometricContext,
    val activity: FragmentActivity,
) : BiometricPrompt.AuthenticationCallback() {
    /**
     * Only lockout codes and missing hardware or enrolment produce user feedback. Other codes,
     * such as user cancellation, end here with just the log line.
     */
    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
        AppLog.debug("onAuthenticationError: ($errorCode) $errString")
        errString.toString()

        val handler = holder.handler
        when (errorCode) {
            BiometricPrompt.ERROR_LOCKOUT,
            BiometricPrompt.ERROR_LOCKOUT_PERMANENT,
            -> {
                // The toast is posted to the context's Handler so it runs on that handler's thread
                // rather than on the thread delivering the callback.
                handler.post {
                    activity.showToast(R.string.err_biometric_lockout)
                }
            }

            BiometricPrompt.ERROR_NO_BIOMETRICS,
            BiometricPrompt.ERROR_HW_NOT_PRESENT,
            -> {
                AppLog.info("This device has not enabled the biometric auth")
                handler.post {
                    activity.showToast(R.string.err_biometric_no_device)
                }
            }
        }
    }

    /**
     * A rejected biometric is not terminal for BiometricPrompt, so nothing is done here and the
     * user may retry.
     */
    override fun onAuthenticationFailed() {
        AppLog.debug("onAuthenticationFailed()")
    }

    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
        AppLog.debug("onAuthenticationSucceeded()")
        holder.onAuthSuccess()
    }
}
