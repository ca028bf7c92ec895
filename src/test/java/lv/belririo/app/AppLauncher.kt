/*
 * Starts the stub backend, builds the login activity under Robolectric and prints every visible
 * text of its window. This makes a quick look at the first screen without a device.
 */
package lv.belririo.app

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.PortalServer
import lv.belririo.app.login.LoginActivity
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * The README's start command: runs the app in its host, Robolectric, against the stub backend and
 * prints the texts that the first screen shows. Not a test (the name keeps it out of `mvn test`).
 */
@RunWith(RobolectricTestRunner::class)
class AppLauncher {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun launch() {
        PortalServer.ensureStarted()
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // Runs the main-thread tasks posted while the activity was set up, so the printed texts
        // include what they change.
        ShadowLooper.idleMainLooper()
        println("== ${activity.javaClass.simpleName} shows:")
        texts(activity.window.decorView).forEach { println("  $it") }
    }

    /**
     * Walks the view tree depth-first. Hidden subtrees are skipped, and an empty TextView falls
     * back to its hint. Blank results are dropped, so an empty field without a hint adds no line.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.ifEmpty { view.hint ?: "" }.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
