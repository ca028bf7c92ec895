/*
 * Decides which login screen to show, and clears the session when sending the user back to login.
 * On start, navigateOnStart deletes a cached directory. It then either handles a recovery link or
 * keeps a portal deep link in the session. Finally it picks passcode login, password login or the
 * main flow from the stored biometrics key, whether a passcode exists and whether the session has
 * expired. navigateToMain chooses between the home screen and passcode creation, and the other
 * methods pass routes built by LoginNavigationFactory to BaseNavigator.navigate.
 */
package lv.belririo.app.login

import android.content.Intent
import android.net.Uri
import app.base.ActivityStore
import app.session.SessionState
import lv.belririo.app.application.BelriRioApplication
import lv.belririo.app.R
import lv.belririo.app.home.HomeActivity
import app.navigation.BaseNavigator
import app.navigation.NavigationRoute
import app.passcode.PasscodeManager
import java.io.File

class LoginNavigator(
    private val session: SessionState,
    private val passcodeManager: PasscodeManager,
    private val navigationFactory: LoginNavigationFactory,
    activityStore: ActivityStore
) : BaseNavigator(activityStore) {

    fun forceNavigateToLogin() {
        session.clear()
        navigateToActivity(LoginActivity::class.java, true)
    }

    /**
     * Unlike forceNavigateToLogin, this also removes the biometrics key, so the next
     * navigateOnStart falls through to password login instead of passcode login.
     */
    fun logout() {
        session.clear()
        passcodeManager.storage.remove("biometrics_key")
        navigateToActivity(LoginActivity::class.java, true)
    }

    fun navigateOnStart(intent: Intent) {
        val application = BelriRioApplication.instance
        // This directory under filesDir is removed on every start if it exists.
        val file = File(application.filesDir, "e_saimnieks")
        if (file.exists()) {
            file.deleteRecursively()
        }

        val action = intent.action
        val uri = intent.data
        val portal = Uri.parse(application.getString(R.string.url))
        var navigationRoute: NavigationRoute? = null
        if (action != null && action == Intent.ACTION_VIEW && uri != null) {
            val path = uri.path
            // A recovery link returns at once, so it skips both the deep-link store and the login
            // choice below.
            if (path == "/recovery") {
                navigate(navigationFactory.recovery())
                return
            } else if (uri.scheme == portal.scheme && uri.host.equals(portal.host, ignoreCase = true)) {
                // Only a link to the portal is kept as the page to open after sign-in.
                session.deepLinkUrl = uri.toString()
            }
        }

        val biometricsKey = passcodeManager.storage.getString("biometrics_key")
        val hasPasscode = passcodeManager.hasPasscode()
        // A biometrics key that is missing or empty always leads to password login, even when a
        // passcode is set. With both a key and a passcode, an expired session goes to passcode
        // login and a live one goes to the main flow.
        if (biometricsKey != null && biometricsKey.isNotEmpty() && hasPasscode) {
            if (session.isExpired()) {
                navigationRoute = navigationFactory.loginPasscode()
            } else {
                // navigateToMain navigates on its own, so navigationRoute stays null here and the
                // let below does nothing.
                navigateToMain()
            }
        } else {
            navigationRoute = navigationFactory.loginPassword()
        }

        navigationRoute?.let {
            navigate(it)
        }

    }

    fun navigateToCreateConfirmPasscode(passcode: String) {
        navigate(navigationFactory.createConfirmPasscode(passcode))
    }

    fun navigateToForgotPassword() {
        navigate(navigationFactory.forgotPassword())
    }

    fun navigateToMain() {
        // The home screen opens only when a passcode exists and session.ready is false. Otherwise
        // ready is reset to false and passcode creation is shown. For example, a passcode with
        // ready true still leads to passcode creation.
        if (passcodeManager.hasPasscode() && !session.ready) {
            navigateToActivity(HomeActivity::class.java, true)
        } else {
            session.ready = false
            navigate(navigationFactory.createPasscode())
        }
    }

    fun navigateToRegistration() {
        navigate(navigationFactory.registration())
    }

    fun navigateToSetupBiometrics() {
        navigate(navigationFactory.createBiometrics())
    }
}
