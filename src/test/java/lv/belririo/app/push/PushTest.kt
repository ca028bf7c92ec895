/*
 * Drives the Firebase messaging service under Robolectric against the in-process portal. Posted
 * messages are checked through the shadow NotificationManager. A new token is followed through
 * SessionState and a password sign-in into the portal's user record. The fields read Koin's global
 * context, so Koin must be running when each test instance is built, and tearDown stops it after
 * every test.
 */
package lv.belririo.app.push

import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import android.os.Looper
import app.session.SessionState
import backend.PortalServer
import com.google.firebase.messaging.RemoteMessage
import lv.belririo.app.login.LoginActivity
import lv.belririo.app.login.LoginNavigator
import lv.belririo.app.login.LoginViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Push messages and tokens handed to the messaging service. */
@RunWith(RobolectricTestRunner::class)
class PushTest {

    /**
     * ensureStarted returns the one server of this JVM, so its users and their token lists carry
     * over from one test to the next.
     */
    private val server = PortalServer.ensureStarted()
    private val service = Robolectric.setupService(BelriRioFirebaseMessagingService::class.java)
    private val session = GlobalContext.get().get<SessionState>()
    private val manager = RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    @After
    fun tearDown() = stopKoin()

    /**
     * A null title leaves the title key out of the bundle entirely, which is the message the
     * second test sends.
     */
    private fun message(title: String?) = RemoteMessage(Bundle().apply {
        putString("gcm.n.e", "1")
        title?.let { putString("gcm.n.title", it) }
        putString("gcm.n.body", "Your invoice is ready")
    })

    @Test
    fun messagePostsNotificationThatOpensLogin() {
        service.onMessageReceived(message("Invoice"))
        val posted = shadowOf(manager).allNotifications.single()
        assertTrue(manager.getNotificationChannel(posted.channelId) != null)
        assertEquals("Your invoice is ready", shadowOf(posted).contentText)
        val intent = shadowOf(posted.contentIntent).savedIntent
        assertEquals(LoginActivity::class.java.name, intent.component?.className)
        assertTrue(intent.getBooleanExtra(GlobalContext.get().get<LoginNavigator>().PARAM_FROM_PUSH, false))
    }

    @Test
    fun messageWithoutTitlePostsNothing() {
        service.onMessageReceived(message(null))
        assertTrue(shadowOf(manager).allNotifications.isEmpty())
    }

    @Test
    fun newTokenIsKeptWhileSignedOutRegisteredAtSignInAndWhenSignedIn() {
        // This is a live list held by the server, so tokens the app uploads later show up in it;
        // the !! fails if users.json has no such user.
        val tokens = server.users["ivan@belririo.lv"]!!.pushTokens
        service.onNewToken("token-signed-out")
        assertEquals("token-signed-out", session.pushToken)
        assertFalse(tokens.contains("token-signed-out"))

        GlobalContext.get().get<LoginViewModel>().login("ivan@belririo.lv", "Parole456")
        val end = System.currentTimeMillis() + 15_000
        // Sign-in finishes asynchronously, so this polls for up to 15 s and idles the main looper
        // on each pass so that work queued on it runs.
        while (session.getProfile() == null && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(tokens.contains("token-signed-out"))

        service.onNewToken("token-signed-in")
        // This is checked without polling, so once signed in, the upload must finish before
        // onNewToken returns.
        assertTrue(tokens.contains("token-signed-in"))
    }
}
