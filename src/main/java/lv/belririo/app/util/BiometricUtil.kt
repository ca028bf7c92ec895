/*
 * Wraps the AndroidX biometric library with a check that the device can authenticate and a prompt
 * whose outcomes are logged, then passed to three plain callbacks.
 */
package lv.belririo.app.util

import androidx.annotation.StringRes
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.fragment.app.FragmentActivity
import logging.AppLog
import lv.belririo.app.R
import java.util.concurrent.ExecutorService

object BiometricUtil {

    /**
     * @param activity Instance is a subclass of [FragmentActivity]
     *
     * @return `False` if it is not possible to biometrically authenticate this device;
     * otherwise, return `true`
     */
    fun canAuthenticate(activity: FragmentActivity): Boolean {
        // Any status other than BIOMETRIC_SUCCESS, such as no hardware or nothing enrolled, yields
        // false.
        return BiometricManager.from(activity).canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS
    }

    fun showBiometricPrompt(
        activity: FragmentActivity,
        executorService: ExecutorService,
        onSuccess: () -> Unit,
        onFail: () -> Unit,
        onError: (Int, String) -> Unit,
        @StringRes negativeText: Int = R.string.biometric_negative_button
    ) {
        // The library runs these callbacks on executorService, so onSuccess, onFail and onError
        // run on its threads rather than the main thread.
        val biometricPrompt = BiometricPrompt(
            activity, executorService, object : BiometricPrompt.AuthenticationCallback() {

                // Terminal errors end the prompt, and the user pressing the negative button is one
                // of them.
                override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                    AppLog.warn("onAuthenticationError: ($errorCode) $errString")
                    onError(errorCode, errString.toString())
                }

                // Called for a rejected attempt while the prompt stays open, so onFail may fire
                // several times before success or error.
                override fun onAuthenticationFailed() {
                    AppLog.warn("onAuthenticationFailed()")
                    onFail()
                }

                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                    AppLog.info("onAuthenticationSucceeded()")
                    onSuccess()
                }
            })

        val promptInfo = BiometricPrompt.PromptInfo.Builder()
            .setTitle(activity.getString(R.string.user_prompt_biometric_authentication))
            .setNegativeButtonText(activity.getString(negativeText))
            .build()

        biometricPrompt.authenticate(promptInfo)
    }
}
