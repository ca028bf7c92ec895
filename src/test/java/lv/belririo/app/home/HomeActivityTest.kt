/*
 * Drives HomeActivity after a real sign-in against the stub portal. It checks behaviour through
 * the top WebFragment, its drawer and the fragment back stack. The drawer is shown and hidden by
 * moving its vertical translation, and its items open pages in three ways: pushed on the back
 * stack, replaced in place, or shown as a modal fragment. Back handling is tested in order: drawer
 * first, then web history, then a toast before exit. Language choice and sign-out are checked
 * through stored locales, portal requests, passcode storage and the session.
 */
package lv.belririo.app.home

import android.app.LocaleManager
import android.net.Uri
import app.passcode.PasscodeManager
import app.webview.ModalPageFragment
import lv.belririo.app.R
import lv.belririo.app.home.HomeTestSupport.clickText
import lv.belririo.app.home.HomeTestSupport.findText
import lv.belririo.app.home.HomeTestSupport.server
import lv.belririo.app.home.HomeTestSupport.settle
import lv.belririo.app.home.HomeTestSupport.startHome
import lv.belririo.app.home.HomeTestSupport.waitUntil
import lv.belririo.app.home.HomeTestSupport.web
import lv.belririo.app.application.BelriRioApplication
import lv.belririo.app.login.LoginActivity
import lv.belririo.app.util.getSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** HomeActivity signed in against the stub portal: the portal page, the drawer menu, its items, back. */
@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun homeLoadsPortalWithDeviceAndToken() {
        val activity = startHome()
        // Robolectric's shadow records the last URL the WebView was asked to load, so the query
        // parameters can be read without real page loading.
        val url = Uri.parse(shadowOf(activity.web()!!.webView).lastLoadedUrl)
        assertEquals(Uri.parse(activity.getString(R.string.url)).host, url.host)
        assertEquals(BelriRioApplication.instance.uuid, url.getQueryParameter("device_uuid"))
        assertEquals(getSession().profile!!.authToken, url.getQueryParameter("authentication_token"))
    }

    @Test
    fun drawerOpensWithUserMenuAndCloses() {
        val web = startHome().web()!!
        val drawer = web.viewBinding.navigationDrawer
        // A negative translation means the drawer sits above the visible area. A translation of 0
        // means it is fully shown.
        assertTrue(drawer.translationY < 0)
        web.viewBinding.menuIcon.performClick()
        settle()
        assertTrue(web.drawerController.menuVisible)
        assertEquals(0f, drawer.translationY)
        // block, list, option and button sections of the user's menu from `me`
        assertEquals(4, drawer.findViewById<android.widget.LinearLayout>(R.id.navigationItems).childCount)
        listOf("Invoices", "Price list", "Latviešu", "Sign out").forEach { assertTrue(it, drawer.findText(it) != null) }
        web.viewBinding.menuIcon.performClick()
        settle()
        assertFalse(web.drawerController.menuVisible)
        assertTrue(drawer.translationY < 0)
    }

    @Test
    fun menuItemsOpenOverInPlaceOrInModal() {
        val activity = startHome()
        val drawer = activity.web()!!.viewBinding.navigationDrawer
        activity.web()!!.viewBinding.menuIcon.performClick()
        drawer.clickText("Invoices") // "self": over the current page
        waitUntil("self page") { activity.web()!!.url.endsWith("/lv/invoices") }
        // A "self" item pushes one entry onto the back stack, so Back can return to the page
        // before it.
        assertEquals(1, activity.supportFragmentManager.backStackEntryCount)
        // Back pops that entry and must not close the activity.
        activity.onBackPressed()
        settle()
        assertEquals(0, activity.supportFragmentManager.backStackEntryCount)
        assertFalse(activity.isFinishing)

        activity.web()!!.viewBinding.menuIcon.performClick()
        settle()
        activity.web()!!.viewBinding.navigationDrawer.clickText("Meters") // "new": in place
        waitUntil("new page") { activity.web()!!.url.endsWith("/lv/agreements/meters") }
        // A "new" item replaces the current page, so the back stack stays empty.
        assertEquals(0, activity.supportFragmentManager.backStackEntryCount)

        activity.web()!!.viewBinding.menuIcon.performClick()
        settle()
        activity.web()!!.viewBinding.navigationDrawer.clickText("Price list") // "modal"
        waitUntil("modal") { activity.supportFragmentManager.findFragmentByTag("dialog") is ModalPageFragment }
    }

    @Test
    fun notificationBellClearsHintAndOpensNotifications() {
        val activity = startHome()
        val web = activity.web()!!
        // The alert hint comes from portal data loaded after the screen appears, so the test waits
        // before it taps the bell.
        waitUntil("alert hint") { web.hintAlert != null }
        web.viewBinding.notificationIcon.performClick()
        // Tapping the bell marks the hint as shown in the session at once, before the
        // notifications page loads.
        assertTrue(getSession().hintShown)
        waitUntil("notifications page") { activity.web()!!.url.endsWith("/lv/notifications") }
        assertEquals(1, activity.supportFragmentManager.backStackEntryCount)
    }

    @Test
    fun backClosesDrawerThenWalksHistoryThenExits() {
        val activity = startHome()
        val web = activity.web()!!
        web.viewBinding.menuIcon.performClick()
        settle()
        // The first Back only closes the open drawer.
        activity.onBackPressed()
        settle()
        assertFalse(web.drawerController.menuVisible)

        // With web history available, Back calls goBack on the WebView and does not leave the
        // page.
        shadowOf(web.webView).setCanGoBack(true)
        activity.onBackPressed()
        assertEquals(1, shadowOf(web.webView).goBackInvocations)

        shadowOf(web.webView).setCanGoBack(false)
        // With no history, the first Back only shows the exit toast, and a second Back finishes
        // the activity.
        activity.onBackPressed()
        assertEquals(activity.getString(R.string.base_046), ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun languageChoiceStoresLocaleAndReloadsMenu() {
        val activity = startHome()
        val web = activity.web()!!
        web.viewBinding.menuIcon.performClick()
        settle()
        // Counts the menu requests made so far, so that a reload after the language change can be
        // told apart from the first load.
        val menuLoads = server.requests.count { it == "GET /api/me" }
        web.viewBinding.navigationDrawer.clickText("Latviešu")
        val sheet = activity.supportFragmentManager.findFragmentByTag("language_selector") as app.home.LanguageSelectorDialog
        sheet.binding.root.clickText("Русский")
        waitUntil("menu reload") { server.requests.count { it == "GET /api/me" } > menuLoads }
        // The choice is kept as the application locale in LocaleManager, and the portal page is
        // reloaded under the /ru path.
        val locales = activity.getSystemService(LocaleManager::class.java).applicationLocales
        assertEquals("ru", locales[0].language)
        waitUntil("russian page") { activity.web()!!.url.startsWith(activity.getString(R.string.url) + "/ru") }
    }

    @Test
    fun signOutLogsOutToLoginAndRemovesBiometricsKey() {
        val activity = startHome()
        val passcode = GlobalContext.get().get<PasscodeManager>()
        // Seeds a biometrics key so that its removal on sign-out can be seen.
        passcode.storage.put("biometrics_key", "key")
        activity.web()!!.viewBinding.menuIcon.performClick()
        settle()
        activity.web()!!.viewBinding.navigationDrawer.clickText("Sign out")
        // Sign-out starts LoginActivity, deletes the stored biometrics key and clears the session
        // profile.
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertNull(passcode.storage.getString("biometrics_key"))
        assertNull(getSession().profile)
    }
}
