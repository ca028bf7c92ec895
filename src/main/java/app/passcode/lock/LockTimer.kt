package app.passcode.lock

import android.os.CountDownTimer
import android.view.View
import app.passcode.PasscodeAdapter

/**
 * Counts the lock down once a second, keeping the seconds left in "passcode_lock_time" so that a
 * restart resumes the lock; at the end the keypad is usable again and the key is removed.
 */
class LockTimer(
    private val locker: PasscodeLocker,
    private val adapter: PasscodeAdapter?,
    millis: Long
) : CountDownTimer(millis, 1000) {

    override fun onTick(millisUntilFinished: Long) {
        locker.lockTimeSeconds = (millisUntilFinished + 999) / 1000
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
        adapter?.enabled = true
    }
}
