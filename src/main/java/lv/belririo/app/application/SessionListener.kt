/*
 * Tracks process foreground and background transitions to decide whether the user session has
 * expired. Going to background stores the current time under active_date and starts the background
 * timer. Returning to foreground starts the foreground timer and compares the elapsed time with
 * the background timeout, clearing the stored time if within it and otherwise marking the session
 * expired. The time is cached in date with preferences as fallback, so the check also works after
 * the process was recreated.
 */
package lv.belririo.app.application

import app.session.SessionState
import app.session.SessionTimer
import app.session.Timeout

import android.content.SharedPreferences

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import java.util.Date
import java.util.concurrent.TimeUnit

import kotlin.concurrent.read
import kotlin.math.absoluteValue

import timber.log.Timber

/** Observes the application lifecycle and expires the session if needed. */
class SessionListener(private val preferences: SharedPreferences,
                      @JvmField val sessionState: SessionState) :
    LifecycleEventObserver {

    companion object {
        const val INITIAL_STATE = 0
        /**
         * 60 000 ms; timeouts is built from it and ten times it, 600 000 ms.
         */
        val SESSION_TIMEOUT_MS = TimeUnit.SECONDS.toMillis(60L)
    }

    /**
     * Replaced on every restartTimer() after the previous one is cancelled.
     */
    @JvmField var sessionTimer: SessionTimer? = null
    /**
     * Background entry time; null after reset() or in a new process until reloaded from
     * preferences.
     */
    private var date: Date? = null
    private val timeouts = Timeout(SESSION_TIMEOUT_MS, SESSION_TIMEOUT_MS * 10)

    /**
     * All lifecycle events other than ON_START and ON_STOP are ignored.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_START) {
            onForeground()
        } else if (event == Lifecycle.Event.ON_STOP) {
            onBackground()
        }
    }

    private fun onForeground() {
        Timber.d("onForeground()")
        // Cleared before restartTimer(), which reads inBackground to pick the foreground timeout.
        sessionState.setInBackground(false)
        restartTimer()
        val backgroundTimeout = timeouts.background
        Timber.d("wait time: $backgroundTimeout ms")
        // An already expired session skips the time check and falls through to the expiry steps
        // below.
        if (sessionState.isExpired()) {
            Timber.d("session has expired")
        } else {
            var date = date
            if (date == null) {
                val dateString = preferences.getString("active_date", null)
                // Stored as epoch milliseconds; a missing or empty value leaves date null.
                if (dateString?.isNotEmpty() == true) {
                    date = Date()
                    date.time = dateString.toLong()
                    this.date = date
                }
            }
            // No recorded background time, as on a first start, means nothing expires.
            if (date == null) return
            val now = Date()
            // Whole seconds, made absolute so a clock set backwards still counts; e.g. 90 500 ms
            // gives 90.
            val timeSinceLocked = ((now.time - date.time) / 1000).toInt().absoluteValue
            Timber.d("timeSinceLocked ($timeSinceLocked sec)")
            // With the 600 000 ms background timeout the limit is 600 s: 90 keeps the session and
            // clears the stored time, while 600 or more expires it.
            if (timeSinceLocked < backgroundTimeout / 1000) {
                reset(renew = false)
                return
            }
        }
        Timber.d("onSessionExpired()")
        // Stops the foreground timer started above before flagging the session expired and
        // notifying.
        sessionTimer?.cancel()
        sessionState.setExpired(true, true)
    }

    private fun onBackground() {
        Timber.d("onBackground()")
        // Set before restartTimer() so the background timeout is chosen.
        sessionState.setInBackground(true)
        sessionTimer?.cancel()
        sessionTimer = null
        restartTimer()
        date = Date()
        // commit() writes synchronously, so the timestamp is persisted before this method returns.
        preferences.edit().putString("active_date", date!!.time.toString()).commit()
    }

    /**
     * Clears the background timestamp; with renew = true it also marks the session not expired
     * and notifies.
     */
    fun reset(renew: Boolean) {
        Timber.d("reset()")
        date = null
        // Removing the key stops a later foreground from reloading an old background time.
        preferences.edit().remove("active_date").commit()
        if (renew) {
            sessionState.setExpired(false, true)
        }
    }

    fun restartTimer() {
        // Cancelling first means at most one timer created by this listener is running.
        sessionTimer?.cancel()
        // inBackground is read under the session's read lock.
        val inBackground = sessionState.lock.read { sessionState.inBackground }
        val timeOut = if (inBackground) {
            timeouts.background
        } else {
            timeouts.foreground
        }
        Timber.d("restart timer(${timeOut/1000} s)")
        // Each timer gets this listener along with the timeout chosen from the background flag.
        sessionTimer = SessionTimer(timeOut, this)
            .apply { start() }
    }

}
