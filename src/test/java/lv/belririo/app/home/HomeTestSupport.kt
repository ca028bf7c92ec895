/*
 * Holds the helpers shared by the home tests. It signs in through the real LoginService and fills
 * the session, then starts HomeActivity. It also advances Robolectric's paused main looper while
 * background work finishes, and finds or clicks views by their text. The portal server is started
 * once, when the object is first used.
 */
package lv.belririo.app.home

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.webview.WebFragment
import backend.PortalServer
import lv.belririo.app.login.LoginService
import lv.belririo.app.login.UserProfile
import lv.belririo.app.util.getSession
import org.junit.Assert.assertTrue
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Signs the seeded user in against the stub portal, as LoginViewModel does, and opens HomeActivity. */
object HomeTestSupport {
    /**
     * Evaluated when the object is first used, so every later caller shares one running stub
     * portal.
     */
    val server: PortalServer = PortalServer.ensureStarted()

    fun signIn(): UserProfile {
        val service = GlobalContext.get().get<LoginService>()
        val login = service.authenticate("anna@belririo.lv", "Secret123")
        val profile = UserProfile(login.email, login.username, login.language, login.token)
        getSession().profile = profile
        // The user data is loaded with the fresh token, and the session is marked not expired.
        // HomeActivity then opens without asking for a passcode.
        getSession().userData = service.loadUser(login.token)
        getSession().setExpired(false, false)
        return profile
    }

    fun startHome(): HomeActivity {
        signIn()
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        waitUntil("web screen") { activity.web()?.isResumed == true }
        return activity
    }

    /** The WebFragment on top of the home container. */
    fun HomeActivity.web(): WebFragment? = supportFragmentManager.fragments.lastOrNull { it is WebFragment } as WebFragment?

    fun waitUntil(what: String, condition: () -> Boolean) {
        // Polls against a 15-second wall-clock limit. Each round sleeps 20 ms of real time for
        // background threads, then advances the main looper by 100 ms so posted results and
        // delayed tasks run. A timeout fails with the awaited item's name.
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
    }

    /**
     * Five rounds of a short real sleep and 500 ms of looper time. This lets animations such as
     * the drawer slide and queued callbacks finish without any condition to wait for.
     */
    fun settle() {
        repeat(5) {
            Thread.sleep(30)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        }
    }

    /**
     * Depth-first search for the first view whose text equals the given string exactly.
     */
    fun View.findText(text: String): View? = when {
        this is TextView && this.text.toString() == text -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).findText(text) }
        else -> null
    }

    /** The clickable row or card that shows text. */
    fun View.clickText(text: String) {
        var view: View? = findText(text)
        // Climbs from the text view to the nearest ancestor with a click listener, because the
        // listener usually sits on the row or card and not on the label. If the text is absent or
        // no ancestor is clickable, the non-null assertion throws.
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        view!!.performClick()
        settle()
    }
}
