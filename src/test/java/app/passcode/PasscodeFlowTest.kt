/*
 * Runs the app's passcode flows end to end under Robolectric against a local portal test server.
 * The flows cover password sign-in, creating and confirming a passcode, setting up or skipping
 * biometrics, and later sign-in by passcode or biometrics. They also cover locking after repeated
 * failures and the passcode overlay that appears in HomeActivity when the session expires. Helpers
 * type keys through touch events, wait for fragments by tag while pumping the main looper, and
 * drain the started-activity queue before each check of what was opened.
 */
package app.passcode

import android.app.Dialog
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.biometric.BiometricPrompt
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.settings.SettingsStore
import backend.PortalServer
import lv.belririo.app.R
import lv.belririo.app.home.HomeActivity
import lv.belririo.app.login.LoginActivity
import lv.belririo.app.login.LoginNavigator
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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Passcode create/confirm, biometrics setup, passcode login, lock and the HomeActivity overlay. */
@RunWith(RobolectricTestRunner::class)
class PasscodeFlowTest {

    /**
     * Its recorded request log lets tests count authentication POSTs before and after a passcode
     * login.
     */
    private val server = PortalServer.ensureStarted()
    /**
     * Getters rather than stored values, so each read goes to the Koin context of the current
     * test; tearDown stops that context after every test.
     */
    private val passcodes get() = GlobalContext.get().get<PasscodeManager>()
    private val settings get() = GlobalContext.get().get<SettingsStore>()

    @After
    fun tearDown() = stopKoin()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Polls every 20 ms for up to 15 seconds and runs queued main-looper work between polls, so
     * results posted back to the main thread can land; on timeout it fails with the given
     * description.
     */
    private fun waitUntil(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            Thread.sleep(20)
            idle()
        }
    }

    /**
     * Waits until the fragment with this tag is resumed, then returns it cast to T; a wrong T
     * fails with ClassCastException.
     */
    private inline fun <reified T : Fragment> FragmentActivity.screen(tag: String): T {
        waitUntil(tag) { supportFragmentManager.findFragmentByTag(tag)?.isResumed == true }
        return supportFragmentManager.findFragmentByTag(tag) as T
    }

    /** Presses keypad keys through their touch listeners, as a finger does. */
    private fun PasscodeFragmentBase.type(digits: String) {
        val grid = passcodeView.gridView
        for (c in digits) {
            // Maps a digit to its keypad grid position: 1 to 9 sit at positions 0 to 8 and 0 sits
            // at position 10, so '7' gives 6.
            val position = if (c == '0') 10 else c.digitToInt() - 1
            // getView with a null convertView builds the key view for that position, and its
            // button is found by id.
            val button = grid.adapter.getView(position, null, grid).findViewById<View>(R.id.passcode_item_btn)
            for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
                // Sends a down and then an up event at the origin, so each key sees a full press
                // through its touch listener.
                button.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0f, 0f, 0))
            }
        }
        idle()
    }

    /** Class names of the activities started since the last call (permission requests have none). */
    private fun started(): List<String?> =
        generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
            .map { it.component?.className }.toList()

    /**
     * Returns the message text of the most recent dialog, or null when there is no dialog or no
     * message view.
     */
    private fun dialogMessage(): String? =
        (ShadowDialog.getLatestDialog() as Dialog?)?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    private fun signIn(): LoginActivity {
        // setup() takes the activity through create, start and resume before the password screen
        // is awaited.
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        activity.screen<Fragment>("login_password").view!!.apply {
            findViewById<TextView>(R.id.emailInput).text = "anna@belririo.lv"
            findViewById<TextView>(R.id.passwordInput).text = "Secret123"
            findViewById<View>(R.id.loginButton).performClick()
        }
        return activity
    }

    /** A later start: the session is expired and the stored passcode is asked for. */
    private fun passcodeLogin(): PasscodeFragment {
        getSession().setExpired(true, false)
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // Fails after 15 seconds if the passcode login fragment never resumes.
        return activity.screen("login_passcode")
    }

    @Test
    fun createConfirmSkipBiometricsReachesHome() {
        val activity = signIn()
        activity.screen<PasscodeCreateFragment>("create_passcode").type("123456")
        val confirm = activity.screen<PasscodeConfirmFragment>("create_confirm_passcode")
        // A confirmation that differs from the first entry shows the invalid-passcode dialog,
        // stores nothing and clears the typed digits.
        confirm.type("654321")
        assertEquals(activity.getString(R.string.invalid_passcode), dialogMessage())
        assertFalse(passcodes.hasPasscode())
        assertEquals("", confirm.passcodeView.passcode)
        // After the retry the delete key shows again once a digit is typed.
        confirm.type("1")
        // The last keypad slot shows DELETE while digits are typed and EMPTY when none are.
        assertEquals(PasscodeItemType.DELETE, confirm.passcodeView.adapter!!.items.last().type)
        confirm.passcodeView.controller.deleteDigit()
        assertEquals(PasscodeItemType.EMPTY, confirm.passcodeView.adapter!!.items.last().type)

        // The matching entry stores the passcode and moves on to the biometrics welcome screen.
        confirm.type("123456")
        val welcome = activity.screen<WelcomeFragment>("create_biometrics")
        assertTrue(passcodes.checkPasscode("123456"))
        // Drains the started-activity queue so the later check only sees what the skip button
        // starts.
        started()
        welcome.binding.secondaryButton.performClick()
        idle()
        assertTrue(HomeActivity::class.java.name in started())
    }

    @Test
    fun biometricsSetupStoresTheChoice() {
        val activity = signIn()
        // Waiting for the create screen ensures sign-in finished; the passcode is then stored
        // directly and the biometrics step is reached through the navigator.
        activity.screen<Fragment>("create_passcode")
        passcodes.savePasscode("123456")
        GlobalContext.get().get<LoginNavigator>().navigateToSetupBiometrics()
        val welcome = activity.screen<WelcomeFragment>("create_biometrics")

        welcome.binding.primaryButton.performClick()
        idle()
        // Pressing the primary button opens the biometric prompt, which shows up as a
        // BiometricFragment.
        assertTrue(activity.supportFragmentManager.fragments.any { it is androidx.biometric.BiometricFragment })

        // Builds the result by reflection through its first declared constructor, made accessible,
        // with a null first argument and the biometric result type.
        val result = BiometricPrompt.AuthenticationResult::class.java.declaredConstructors.first()
            .apply { isAccessible = true }.newInstance(null, BiometricPrompt.AUTHENTICATION_RESULT_TYPE_BIOMETRIC)
        // A success enables biometrics in settings and opens HomeActivity.
        BiometricAuthCallback(welcome).onAuthenticationSucceeded(result as BiometricPrompt.AuthenticationResult)
        started()
        idle()
        assertTrue(settings.isBiometricEnabled())
        assertTrue(HomeActivity::class.java.name in started())

        // A user cancel afterwards turns the biometrics setting back off.
        BiometricAuthCallback(welcome).onAuthenticationError(BiometricPrompt.ERROR_USER_CANCELED, "cancelled")
        idle()
        assertFalse(settings.isBiometricEnabled())

        // A device without biometrics: the button explains it and stays usable.
        Shadow.extract<ShadowBiometricManager>(activity.getSystemService(android.hardware.biometrics.BiometricManager::class.java))
            .setCanAuthenticate(false)
        // Once authentication is reported unavailable, the same button shows the biometric error
        // dialog instead of a prompt.
        welcome.binding.primaryButton.performClick()
        idle()
        assertEquals(activity.getString(R.string.error_biometric), dialogMessage())
        assertTrue(welcome.binding.primaryButton.isEnabled)
    }

    @Test
    fun passcodeLoginSignsInWithTheStoredKey() {
        signIn().screen<Fragment>("create_passcode")
        passcodes.savePasscode("123456")
        // Keeps the stored biometrics key so the last check can show that passcode login leaves it
        // unchanged.
        val key = passcodes.storage.getString("biometrics_key")!!
        // With the profile cleared, the email check passes only if passcode login restores the
        // profile.
        getSession().profile = null
        val fragment = passcodeLogin()

        fragment.type("111111")
        assertEquals(fragment.getString(R.string.invalid_passcode), dialogMessage())
        // Counts sign-in requests before the right code is typed, so exactly one new POST must
        // follow it.
        val signIns = server.requests.count { it == "POST /api/authentication" }
        started()
        fragment.type("123456")
        waitUntil("home") { HomeActivity::class.java.name in started() }
        assertEquals(signIns + 1, server.requests.count { it == "POST /api/authentication" })
        assertEquals("anna@belririo.lv", getSession().profile?.email)
        assertFalse(getSession().isExpired())
        assertEquals(key, passcodes.storage.getString("biometrics_key"))
    }

    @Test
    fun biometricsOnPasscodeLoginPromptAndSignIn() {
        signIn().screen<Fragment>("create_passcode")
        passcodes.savePasscode("123456")
        // Writes the biometrics preference straight into the settings store, so the next passcode
        // login starts with biometrics on.
        settings.preferences.edit().putBoolean("use_biometrics", true).apply()
        val fragment = passcodeLogin()
        idle()
        // The prompt opens by itself and the empty keypad offers the fingerprint key.
        assertTrue(fragment.parentFragmentManager.fragments.any { it is androidx.biometric.BiometricFragment })
        assertEquals(PasscodeItemType.FINGERPRINT, fragment.passcodeView.adapter!!.items.last().type)

        started()
        // Drives the success path of the fragment's biometric context directly; it must sign in
        // and open HomeActivity.
        fragment.biometricContext.onAuthSuccess()
        waitUntil("home") { HomeActivity::class.java.name in started() }
        assertFalse(getSession().isExpired())
    }

    @Test
    fun repeatedFailuresLockTheKeypadAcrossARestart() {
        // No sign-in happens here: the passcode and a biometrics key are stored directly.
        passcodes.savePasscode("123456")
        passcodes.storage.put("biometrics_key", "key")
        var fragment = passcodeLogin()
        // Four wrong six-digit entries lock the keypad, shown as a two-minute countdown.
        repeat(4) { fragment.type("000000") }
        val time = fragment.passcodeView.timeView
        assertEquals(View.VISIBLE, time.visibility)
        assertEquals(fragment.getString(R.string.passcode_wait, "02:00"), time.text.toString())
        // Advancing the main looper's clock ten seconds moves the countdown from 02:00 to 01:50.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertEquals(fragment.getString(R.string.passcode_wait, "01:50"), time.text.toString())

        fragment.requireActivity().finish()
        // A fresh login activity still shows the timer, so the lock outlives the activity, and
        // digits typed while locked are dropped.
        fragment = passcodeLogin()
        assertEquals(View.VISIBLE, fragment.passcodeView.timeView.visibility)
        fragment.type("123")
        assertEquals("", fragment.passcodeView.passcode)

        // 111 more seconds brings the total past the 120-second lock (10 + 111 = 121). That hides
        // the timer, resets the stored lock time to 0 and accepts digits again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(111))
        assertEquals(View.GONE, fragment.passcodeView.timeView.visibility)
        assertEquals(0L, settings.preferences.getLong("passcode_lock_time", 0L))
        fragment.type("123")
        assertEquals("123", fragment.passcodeView.passcode)

        // Forgot passcode: signed out, and a new passcode is made after the next password login.
        started()
        // The forgot button returns to LoginActivity and removes both the passcode and the
        // biometrics key.
        fragment.requireView().findViewById<View>(R.id.btn_forgot).performClick()
        idle()
        assertTrue(LoginActivity::class.java.name in started())
        assertFalse(passcodes.hasPasscode())
        assertNull(passcodes.storage.getString("biometrics_key"))
    }

    @Test
    fun expiredSessionInHomeShowsTheOverlayAndTheRightCodeRemovesIt() {
        signIn().screen<Fragment>("create_passcode")
        passcodes.savePasscode("123456")
        // The session starts unexpired, so HomeActivity opens without the overlay.
        getSession().setExpired(false, false)
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // A test observer on the unlock relay counts unlock events; exactly one must arrive after
        // the right code.
        val unlocked = PasscodeEvents.unlockedRelay.test()
        // HomeActivity reacts to expiry only after it subscribes to the session listeners, so the
        // test waits for that before expiring the session.
        waitUntil("expiry observer") { getSession().listeners.hasObservers() }

        // Expiring the session while HomeActivity is shown adds the passcode overlay fragment.
        getSession().setExpired(true, true)
        val overlay = home.screen<PasscodeFragment>("passcode_security")
        overlay.type("123456")
        waitUntil("overlay removed") { home.supportFragmentManager.findFragmentByTag("passcode_security") == null }
        assertEquals(1, unlocked.values().size)
        assertFalse(getSession().isExpired())

        // Without a stored passcode, a new expiry sends the user to LoginActivity and the
        // biometrics key is gone.
        passcodes.clearPasscode()
        getSession().setExpired(true, true)
        idle()
        assertTrue(LoginActivity::class.java.name in started())
        assertNull(passcodes.storage.getString("biometrics_key"))
    }
}
