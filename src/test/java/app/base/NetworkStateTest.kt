/*
 * Fires the shadow ConnectivityManager's registered callbacks by hand and advances the main looper
 * clock in set steps, to time when the connection_lost fragment appears on a real LoginActivity.
 * The io scheduler is replaced by trampoline so that Rx work runs at once on the calling thread.
 * Plugins and Koin are reset after each test.
 */
package app.base

import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
import lv.belririo.app.login.LoginActivity
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import java.time.Duration

/** BaseActivity's lost-connection screen, driven through the callback the application registers. */
@RunWith(RobolectricTestRunner::class)
class NetworkStateTest {

    @Before
    fun setUp() = RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }

    @After
    fun tearDown() {
        RxJavaPlugins.reset()
        stopKoin()
    }

    private val callbacks
        get() = shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
            .networkCallbacks

    /**
     * Sends the same event to every registered callback, each with its own shadow Network.
     */
    private fun network(lost: Boolean) = callbacks.forEach {
        if (lost) it.onLost(ShadowNetwork.newInstance(1)) else it.onAvailable(ShadowNetwork.newInstance(1))
    }

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun LoginActivity.lostScreen() = supportFragmentManager.findFragmentByTag("connection_lost")

    @Test
    fun lostShowsScreenAfterOneSecondAndAvailableRemovesIt() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        network(lost = true)
        // 900 ms after the loss nothing is shown yet, and 200 ms more brings the screen, so the
        // delay falls between 900 and 1100 ms.
        idle(900)
        assertNull(activity.lostScreen())
        idle(200)
        assertNotNull(activity.lostScreen())
        network(lost = false)
        idle(100)
        assertNull(activity.lostScreen())
    }

    @Test
    fun availableWithinOneSecondShowsNothing() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        network(lost = true)
        idle(500)
        // Coming back at 500 ms cancels the pending screen: even 2000 ms later it does not appear.
        network(lost = false)
        idle(2000)
        assertNull(activity.lostScreen())
    }
}
