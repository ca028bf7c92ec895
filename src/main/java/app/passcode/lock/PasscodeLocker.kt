/*
 * Disables the passcode keypad for a timed lock. lock dims and disables the grid, shows the
 * remaining time and starts a LockTimer; the timer owns the rest, updating the same
 * lockTimeSeconds and time text, and its onFinish is the only place that clears locked so a new
 * lock can start.
 */
package app.passcode.lock

import android.os.CountDownTimer
import android.text.format.DateUtils
import android.view.View
import logging.AppLog
import lv.belririo.app.R
import lv.belririo.app.passcode.PasscodeView
import app.passcode.PasscodeAdapter
import app.settings.SettingsStore

class PasscodeLocker(
    val settingsStore: SettingsStore,
    private val view: PasscodeView,
    private val configuration: LockConfiguration
) {

    /**
     * Set only in lock and cleared only in onFinish.
     */
    private var locked = false

    var failedAttempts = 0

    private var lockTimeSeconds = 120L

    /**
     * time is in seconds; it is stored at once so the key exists before the first tick, and
     * failedAttempts restarts at zero.
     */
    fun lock(passcodeAdapter: PasscodeAdapter?, time: Long) {
        if (locked) {
            AppLog.info("passcode is already locked...")
            return
        }

        locked = true

        AppLog.error("lockPasscode()")
        lockTimeSeconds = time
        settingsStore.preferences.edit().putLong("passcode_lock_time", time).apply()
        failedAttempts = 0
        view.gridView.isEnabled = false
        view.timeView.visibility = View.VISIBLE
        updateTimeView()
        passcodeAdapter?.enabled = false
        view.gridView.alpha = 0.4f

        LockTimer(this, passcodeAdapter, lockTimeSeconds * DateUtils.SECOND_IN_MILLIS).start()
    }

    private fun updateTimeView() {
        val time = DateUtils.formatElapsedTime(lockTimeSeconds)
        view.timeView.text = view.timeView.resources.getString(R.string.passcode_wait, time)
    }

    /**
     * Counts the lock down once a second, keeping the seconds left in "passcode_lock_time" so that
     * a restart resumes the lock; at the end the keypad is usable again and the key is removed.
     */
    class LockTimer(
        private val locker: PasscodeLocker,
        private val adapter: PasscodeAdapter?,
        millis: Long
    ) : CountDownTimer(millis, DateUtils.SECOND_IN_MILLIS) {

        override fun onTick(millisUntilFinished: Long) {
            // Rounds up, so 119,500 ms left gives 120 seconds and 500 ms gives 1; the count never
            // reaches 0 before onFinish.
            locker.lockTimeSeconds = (millisUntilFinished + 999) / DateUtils.SECOND_IN_MILLIS
            locker.updateTimeView()
            locker.settingsStore.preferences.edit().putLong("passcode_lock_time", locker.lockTimeSeconds).apply()
        }

        override fun onFinish() {
            locker.locked = false
            locker.settingsStore.preferences.edit().remove("passcode_lock_time").apply()
            val view = locker.view
            view.gridView.isEnabled = true
            view.gridView.alpha = 1f
            view.timeView.visibility = View.GONE
            // The keypad may have been rebuilt since the lock began.
            view.adapter?.enabled = true
            // Also re-enables the adapter captured when the lock started.
            adapter?.enabled = true
        }
    }

}
