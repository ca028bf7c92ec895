package app.passcode.lock

import android.text.format.DateUtils
import android.view.View
import logging.AppLog
import lv.belririo.app.R
import lv.belririo.app.passcode.PasscodeView
import app.passcode.PasscodeAdapter
import app.settings.SettingsStore

class PasscodeLocker(
    val settingsStore: SettingsStore,
    internal val view: PasscodeView,
    private val configuration: LockConfiguration
) {

    internal var locked = false

    var failedAttempts = 0

    internal var lockTimeSeconds = 120L

    fun lock(passcodeAdapter: PasscodeAdapter?, time: Long) {
        // A repeated call while locked returns here, so no second timer starts.
        if (locked) {
            AppLog.logger.i("passcode is already locked...")
            return
        }

        locked = true

        AppLog.logger.e("lockPasscode()")
        lockTimeSeconds = time
        // Stored in seconds, the same unit as lockTimeSeconds.
        settingsStore.preferences.edit().putLong("passcode_lock_time", time).apply()
        failedAttempts = 0
        view.gridView.isEnabled = false
        view.timeView.visibility = View.VISIBLE
        updateTimeView()
        passcodeAdapter?.enabled = false
        view.gridView.alpha = 0.4f

        // LockTimer is given milliseconds, so the default 120 s becomes 120000.
        LockTimer(this, passcodeAdapter, lockTimeSeconds * 1000).start()
    }

    internal fun updateTimeView() {
        // Formats as elapsed time, for example 120 becomes "02:00".
        val time = DateUtils.formatElapsedTime(lockTimeSeconds)
        view.timeView.text = view.timeView.resources.getString(R.string.passcode_wait, time)
    }

}
