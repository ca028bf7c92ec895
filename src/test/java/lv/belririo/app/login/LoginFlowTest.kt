/*
 * Runs the sign-in screens of LoginActivity against the shared stub portal. It finds each screen
 * by its fragment tag once that fragment is resumed, fills its inputs and clicks its buttons.
 * Results are checked on the fragment views, on the server's recorded requests and users, on the
 * session, and on the next started activity. The flows covered are sign-in, registration, password
 * recovery and incoming links. Errors from the server are expected to appear as text returned by
 * the stub, and request failures as the app's own strings.
 */
package lv.belririo.app.login

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import app.passcode.PasscodeManager
import backend.PortalServer
import lv.belririo.app.R
import lv.belririo.app.home.HomeActivity
import lv.belririo.app.home.HomeTestSupport.web
import lv.belririo.app.util.getSession
import lv.belririo.app.util.toOptional
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import java.io.IOException
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Sign-in screens run from LoginActivity against the stub portal (stubs/backend). */
@RunWith(RobolectricTestRunner::class)
class LoginFlowTest {

    /**
     * Started once for the process and shared by all tests, so server state such as users and
     * recovery counts carries over between tests.
     */
    private val server = PortalServer.ensureStarted()

    @After
    fun tearDown() = stopKoin()

    private fun start(intent: Intent? = null): LoginActivity =
        Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()

    private fun waitUntil(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            Thread.sleep(20)
            // Unlike the home helper, this runs only the main-thread tasks due now and does not
            // move the looper clock forward.
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /**
     * Waits until a fragment with this tag is resumed and then casts it. A tag whose fragment
     * never resumes fails as a timeout named after the tag.
     */
    private inline fun <reified T : Fragment> LoginActivity.screen(tag: String): T {
        waitUntil(tag) { supportFragmentManager.findFragmentByTag(tag)?.isResumed == true }
        return supportFragmentManager.findFragmentByTag(tag) as T
    }

    private fun LoginActivity.signIn(email: String, password: String): LoginPasswordFragment =
        screen<LoginPasswordFragment>("login_password").apply {
            viewBinding.emailInput.setText(email)
            viewBinding.passwordInput.setText(password)
            viewBinding.loginButton.performClick()
        }

    @Test
    fun seededUserSignsInAndReachesPasscodeCreation() {
        val activity = start()
        activity.signIn("anna@belririo.lv", "Secret123")
        activity.screen<Fragment>("create_passcode")
        val passcode = GlobalContext.get().get<PasscodeManager>()
        // Successful sign-in without a stored passcode leads to passcode creation, after a
        // biometrics key has been stored.
        assertTrue(passcode.storage.getString("biometrics_key").orEmpty().isNotEmpty())
        assertEquals("anna@belririo.lv", getSession().profile?.email)
    }

    @Test
    fun signInWithStoredPasscodeOpensHome() {
        // With a passcode already stored, the same sign-in skips creation and goes straight to
        // HomeActivity.
        GlobalContext.get().get<PasscodeManager>().savePasscode("123456")
        val activity = start()
        activity.signIn("ivan@belririo.lv", "Parole456")
        waitUntil("home") {
            shadowOf(activity).peekNextStartedActivity()?.component?.className == HomeActivity::class.java.name
        }
    }

    @Test
    fun wrongPasswordShowsServerError() {
        val fragment = start().signIn("anna@belririo.lv", "wrong")
        waitUntil("error") { fragment.viewBinding.errorView.visibility == View.VISIBLE }
        assertEquals("Incorrect e-mail or password", fragment.viewBinding.errorView.text.toString())
    }

    @Test
    fun invalidEmailShowsFieldErrorAndSendsNothing() {
        // Only requests made after this point are checked, because the shared server keeps those
        // of earlier tests.
        val before = server.requests.size
        val fragment = start().signIn("anna.belririo.lv", "Secret123")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(fragment.getString(R.string.error_invalid_email), fragment.viewBinding.emailLayout.error)
        // The invalid e-mail is rejected locally, so no authentication request reaches the server.
        assertTrue(server.requests.drop(before).none { it.endsWith("authentication") })
    }

    @Test
    fun loginButtonDisabledWhileAFieldIsEmpty() {
        // The button stays enabled only while both fields are non-empty. Clearing either field
        // disables it again.
        val binding = start().screen<LoginPasswordFragment>("login_password").viewBinding
        assertFalse(binding.loginButton.isEnabled)
        binding.emailInput.setText("anna@belririo.lv")
        assertFalse(binding.loginButton.isEnabled)
        binding.passwordInput.setText("x")
        assertTrue(binding.loginButton.isEnabled)
        binding.emailInput.setText("")
        assertFalse(binding.loginButton.isEnabled)
    }

    @Test
    fun failedRequestShowsAMessage() {
        val koin = GlobalContext.get()
        // The test builds and declares its own view model. It can then push an error into the
        // relay of that instance and check how the screens show it, with no server call.
        val viewModel = LoginViewModel(koin.get(), koin.get(), koin.get())
        koin.declare(viewModel)
        val activity = start()
        val login = activity.screen<LoginPasswordFragment>("login_password")
        // A network failure is shown on the login screen as the generic login-failure string.
        viewModel.authenticationErrorRelay.accept(IOException("offline").toOptional())
        waitUntil("login error") { login.viewBinding.errorView.visibility == View.VISIBLE }
        assertEquals(login.getString(R.string.error_login_fail), login.viewBinding.errorView.text.toString())
        login.viewBinding.registerButton.performClick()
        val registration = activity.screen<RegistrationFragment>("registration")
        viewModel.authenticationErrorRelay.accept(IOException("offline").toOptional())
        waitUntil("registration error") { registration.viewBinding.errorView.visibility == View.VISIBLE }
        // The same failure on the registration screen is shown as the general error string.
        assertEquals(login.getString(R.string.error_general), registration.viewBinding.errorView.text.toString())
    }

    private fun LoginActivity.register(name: String, email: String, phone: String, password: String) =
        run {
            screen<LoginPasswordFragment>("login_password").viewBinding.registerButton.performClick()
            screen<RegistrationFragment>("registration").apply {
                viewBinding.nameInput.setText(name)
                viewBinding.emailInput.setText(email)
                viewBinding.phoneInput.setText(phone)
                viewBinding.passwordInput.setText(password)
                viewBinding.registerButton.performClick()
            }
        }

    @Test
    fun registrationSignsTheNewUserIn() {
        // The address is made unique per run, because the shared server already holds users
        // registered by earlier runs in the same process.
        val email = "new${System.nanoTime()}@belririo.lv"
        val activity = start()
        activity.register("Jana Ozola", email, "+371 20000009", "Secret789")
        activity.screen<Fragment>("create_passcode")
        assertEquals("Jana Ozola", server.users.getValue(email).name)
    }

    @Test
    fun registrationShowsServerFieldErrors() {
        // A blank name and an e-mail already in use make the server reject the request with field
        // errors.
        val fragment = start().register(" ", "ivan@belririo.lv", "+371 20000010", "Secret789")
        waitUntil("field errors") { fragment.viewBinding.emailLayout.error != null }
        // Field errors come back from the server per field: the e-mail and name fields get
        // messages, the valid phone gets none, and the form shows a summary line.
        assertEquals("This e-mail is already registered", fragment.viewBinding.emailLayout.error)
        assertEquals("This field is required", fragment.viewBinding.nameLayout.error)
        assertEquals(null, fragment.viewBinding.phoneLayout.error)
        assertEquals("Please correct the marked fields", fragment.viewBinding.errorView.text.toString())
    }

    private fun LoginActivity.recover(email: String) =
        run {
            screen<LoginPasswordFragment>("login_password").viewBinding.forgotButton.performClick()
            screen<ForgotPasswordFragment>("forgot_password").apply {
                viewBinding.emailInput.setText(email)
                viewBinding.recoverButton.performClick()
            }
        }

    @Test
    fun forgotPasswordShowsSuccessForKnownEmail() {
        // The count is read before the request, so that exactly one new recovery can be checked on
        // the shared server.
        val recoveries = server.users.getValue("ivan@belririo.lv").recoveries
        val fragment = start().recover("ivan@belririo.lv")
        waitUntil("success") { fragment.viewBinding.successView.visibility == View.VISIBLE }
        assertEquals(recoveries + 1, server.users.getValue("ivan@belririo.lv").recoveries)
    }

    @Test
    fun forgotPasswordShowsServerErrorForUnknownEmail() {
        val fragment = start().recover("nobody@belririo.lv")
        waitUntil("error") { fragment.viewBinding.errorView.visibility == View.VISIBLE }
        assertEquals("No account is registered with this e-mail", fragment.viewBinding.errorView.text.toString())
        // On an unknown e-mail only the error is shown, and the success view stays hidden.
        assertEquals(View.GONE, fragment.viewBinding.successView.visibility)
    }

    @Test
    fun portalLinkResolvesToLoginAndOpensAfterSignIn() {
        val app = RuntimeEnvironment.getApplication()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse(app.getString(R.string.url) + "/lv/invoices/2027-05"))
            .addCategory(Intent.CATEGORY_BROWSABLE)
        // The manifest's intent filters must resolve a browsable portal link to LoginActivity
        // alone.
        val target = app.packageManager.queryIntentActivities(link, 0).single().activityInfo.name
        assertEquals(LoginActivity::class.java.name, target)
        GlobalContext.get().get<PasscodeManager>().savePasscode("123456")
        val activity = start(link)
        activity.signIn("ivan@belririo.lv", "Parole456")
        waitUntil("home") {
            shadowOf(activity).peekNextStartedActivity()?.component?.className == HomeActivity::class.java.name
        }
        // The intent that LoginActivity started is used to build HomeActivity, so the deep link
        // travels as it would on a device.
        val home = Robolectric.buildActivity(HomeActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        waitUntil("page") { home.web()?.isResumed == true }
        // The home page opens at the linked path and not at the portal start page.
        assertEquals("/lv/invoices/2027-05", Uri.parse(shadowOf(home.web()!!.webView).lastLoadedUrl).path)
    }

    @Test
    fun linkToAnotherSiteIsNotKept() {
        start(Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/lv/invoices")))
            .screen<LoginPasswordFragment>("login_password")
        // A link to another host is not kept as the deep link for after sign-in.
        assertNull(getSession().deepLinkUrl)
    }

    @Test
    fun recoveryLinkOpensForgotPassword() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.url) + "/recovery"))
        val activity = start(link)
        activity.screen<ForgotPasswordFragment>("forgot_password")
        // A recovery link opens the forgot-password screen directly, and the login screen is never
        // added.
        assertEquals(null, activity.supportFragmentManager.findFragmentByTag("login_password"))
    }
}
