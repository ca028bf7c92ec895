/*
 * Checks what the application sets up at start: the Koin graph, the notification channel and the
 * stored device UUID. It also checks how the session expires. Expiry on return from the background
 * is driven through the real SessionListener by faking the stored background timestamp and firing
 * ON_START. Idle expiry is driven by running a SessionTimer to its end. Both paths are observed
 * through SessionState and its listener stream, so each test first forces the session to not
 * expired.
 */
package lv.belririo.app.application

import android.app.NotificationManager
import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import app.session.SessionState
import app.session.SessionTimer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Application start, and session expiry by background time and idle timer. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    private val app get() = RuntimeEnvironment.getApplication() as BelriRioApplication
    private val koin get() = GlobalContext.get()

    @After
    fun tearDown() = stopKoin()

    @OptIn(KoinInternalApi::class)
    @Test
    fun startCreatesEveryInjectedTypeChannelAndUuid() {
        // One bean definition can be indexed under several keys, so duplicates are removed before
        // each one is resolved.
        val definitions = koin.instanceRegistry.instances.values.map { it.beanDefinition }.distinct()
        assertTrue(definitions.size > 20)
        // Each definition is resolved with its own qualifier, and the type name is the failure
        // message. A type that cannot be built fails the test by name.
        definitions.forEach { assertNotNull(it.primaryType.toString(), koin.get<Any>(it.primaryType, it.qualifier)) }
        // The messaging service posts to "news"; the channel must exist.
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertNotNull(manager.getNotificationChannel("news"))
        // The UUID is expected to be persisted under "uuid" at start, so the value in memory and
        // the stored value must match.
        assertEquals(app.uuid, app.sharedPreferences.getString("uuid", null))
        assertTrue(app.uuid.isNotEmpty())
    }

    /** Brings the process back [secondsAgo] seconds after it went to the background (as a restarted process sees it). */
    private fun returnAfter(secondsAgo: Long): Pair<SessionState, List<Boolean>> {
        val session = koin.get<SessionState>()
        session.setExpired(false, false)
        val expiries = mutableListOf<Boolean>()
        session.listeners.subscribe { expiries.add(it) }
        // The background timestamp is stored as epoch milliseconds in the past. For example, 61
        // seconds gives now minus 61000, which ON_START then compares with the current time.
        app.sharedPreferences.edit()
            .putString("active_date", (System.currentTimeMillis() - secondsAgo * 1000).toString()).commit()
        val listener = koin.get<SessionListener>()
        listener.onStateChanged(ProcessLifecycleOwner.get(), Lifecycle.Event.ON_START)
        // Cancels any idle timer that ON_START may have started, so it cannot expire the session
        // later and add to the recorded expiries.
        listener.sessionTimer?.cancel()
        return session to expiries
    }

    @Test
    fun backgroundOverSixtySecondsExpiresSession() {
        val (session, expiries) = returnAfter(61)
        assertTrue(session.isExpired())
        assertEquals(listOf(true), expiries)
    }

    @Test
    fun backgroundUnderSixtySecondsKeepsSessionAndResetRenewsIt() {
        val (session, expiries) = returnAfter(30)
        assertFalse(session.isExpired())
        assertTrue(expiries.isEmpty())
        // The stored background time is consumed by the return, so a later ON_START does not act
        // on it again.
        assertNull(app.sharedPreferences.getString("active_date", null))
        // A passcode unlock renews an expired session and tells the listeners so.
        session.setExpired(true, false)
        koin.get<SessionListener>().reset(true)
        assertFalse(session.isExpired())
        assertEquals(listOf(false), expiries)
    }

    @Test
    fun idleTimerExpiresSession() {
        val listener = koin.get<SessionListener>()
        val session = koin.get<SessionState>()
        session.setExpired(false, false)
        val expiries = mutableListOf<Boolean>()
        session.listeners.subscribe { expiries.add(it) }
        // A timer built with 0L is expected to finish at once and expire the session through the
        // listener.
        val timer = SessionTimer(0L, listener)
        listener.sessionTimer = timer
        timer.start()
        // Waits up to 15 seconds for the timer thread to end before its effects are checked.
        timer.join(15_000)
        assertFalse(timer.isAlive)
        assertTrue(session.isExpired())
        assertEquals(listOf(true), expiries)
    }
}
