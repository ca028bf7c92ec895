/*
 * Builds a NavigationRoute for each login and passcode screen. Every call creates a new fragment
 * instance with its own tag. Password login, passcode login and passcode creation turn the back
 * stack off. The other routes use the NavigationRoute default.
 */
package lv.belririo.app.login

import android.os.Bundle
import app.navigation.NavigationRoute
import app.passcode.PasscodeConfirmFragment
import app.passcode.PasscodeCreateFragment
import app.passcode.PasscodeFragment
import app.passcode.WelcomeFragment

class LoginNavigationFactory {
    fun loginPassword(): NavigationRoute {
        return NavigationRoute(
            fragment = LoginPasswordFragment(),
            tag = "login_password",
            addToBackstack = false
        )
    }

    fun registration(): NavigationRoute {
        return NavigationRoute(
            fragment = RegistrationFragment(),
            tag = "registration"
        )
    }

    fun forgotPassword(): NavigationRoute {
        return NavigationRoute(
            fragment = ForgotPasswordFragment(),
            tag = "forgot_password"
        )
    }

    /**
     * Gives the same fragment type and tag as forgotPassword, so both lead to the same screen.
     */
    fun recovery(): NavigationRoute {
        return NavigationRoute(
            fragment = ForgotPasswordFragment(),
            tag = "forgot_password"
        )
    }

    fun loginPasscode(): NavigationRoute {
        return NavigationRoute(
            fragment = PasscodeFragment(),
            tag = "login_passcode",
            addToBackstack = false
        )
    }

    fun createPasscode(): NavigationRoute {
        return NavigationRoute(
            fragment = PasscodeCreateFragment(),
            tag = "create_passcode",
            addToBackstack = false
        )
    }

    /**
     * The chosen passcode goes in the fragment arguments under the key "passcode", so it survives
     * when the fragment is recreated.
     */
    fun createConfirmPasscode(passcode: String): NavigationRoute {
        val bundle = Bundle()
        bundle.putString("passcode", passcode)
        val fragment = PasscodeConfirmFragment()
        fragment.arguments = bundle
        return NavigationRoute(
            fragment = fragment,
            tag = "create_confirm_passcode"
        )
    }

    /**
     * The tag says biometrics, but the route opens WelcomeFragment.
     */
    fun createBiometrics(): NavigationRoute {
        return NavigationRoute(
            fragment = WelcomeFragment(),
            tag = "create_biometrics",
        )
    }
}
