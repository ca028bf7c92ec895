/*
 * Holds what the biometric flow shares: a Handler for UI work, settings, the passcode view model
 * and view, the success callback, and an executor.
 */
package app.passcode

import android.os.Handler
import app.settings.SettingsStore
import app.viewmodels.PasscodeBiometricsViewModel
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import lv.belririo.app.passcode.PasscodeView

class BiometricContext(
    val handler: Handler,
    val settings: SettingsStore,
    val passcodeViewModel: PasscodeBiometricsViewModel,
    val passcodeView: PasscodeView,
    val onAuthSuccess: () -> Unit,
) {
    /**
     * Each context creates its own single-thread executor, so tasks submitted to it run one at a
     * time in submission order.
     */
    val executor: ExecutorService = Executors.newSingleThreadExecutor()
}
