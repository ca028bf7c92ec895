/*
 * Handles sign-in by password or by a stored passcode key, account registration and password
 * recovery, and publishes each outcome on PublishRelays for observers. The private synchronous
 * flows call LoginService in a fixed order: authenticate or register, ping to confirm the token is
 * signed in, then load the user and fill the shared session profile and user data. The password
 * and register flows also request a biometrics token and store it under "biometrics_key" in
 * passcodeManager.storage, which is the key loginPasscode later reads back. An empty token or a
 * failed ping returns an AuthenticationResponse with pingResult false instead of throwing. When
 * the async result reports failure, its error goes to an error relay.
 */
package lv.belririo.app.login

import androidx.lifecycle.viewModelScope
import app.session.SessionState
import app.fragment.CoroutineViewModel
import app.fragment.LoadingIndicator
import logging.AppLog
import app.passcode.PasscodeManager
import com.jakewharton.rxrelay3.PublishRelay
import com.jakewharton.rxrelay3.Relay
import kotlinx.coroutines.launch
import lv.belririo.app.login.error.LoginPasscodeException
import lv.belririo.app.login.error.LoginPasscodePingException
import lv.belririo.app.login.error.LoginPasswordException
import lv.belririo.app.login.error.LoginPasswordPingException
import lv.belririo.app.util.RxOptional
import lv.belririo.app.util.toOptional

/**
 * The view model keeps no login state of its own: it writes results to the shared session, and it
 * writes the stored key to passcodeManager.storage.
 */
class LoginViewModel(
    private val loginService: LoginService,
    private val passcodeManager: PasscodeManager,
    private val session: SessionState
): CoroutineViewModel() {
    /**
     * Emits every completed login or registration result, including results with pingResult false,
     * because those return normally rather than failing.
     */
    val authenticationRelay: Relay<RxOptional<AuthenticationResponse>> = PublishRelay.create()
    val recoverRelay: Relay<RxOptional<RecoverPasswordResponse>> = PublishRelay.create()

    val recoverErrorRelay: Relay<RxOptional<Throwable>> = PublishRelay.create()
    val authenticationErrorRelay: Relay<RxOptional<Throwable>> = PublishRelay.create()
    /**
     * Receives the raw RegisterResponse whenever register reports a non-empty error, and
     * registerSync emits it directly from the background block.
     */
    val registerErrorRelay: Relay<RxOptional<RegisterResponse>> = PublishRelay.create()

    /**
     * Exchanges a stored key for a session token, while fromLogin only decides whether the push
     * token is registered.
     */
    private fun loginWithPasscode(biometricsKey: String, fromLogin: Boolean): AuthenticationResponse {
        val response = loginService.authenticatePasscode(biometricsKey)

        // An empty token means authentication failed, so the server error text is passed back and
        // no session fields are touched.
        if (response.token.isEmpty()) {
            AppLog.error(LoginPasscodeException())
            return AuthenticationResponse(authToken = "", pingResult = false, error = response.error)
        }

        val authToken = response.token

        val pingResponse = loginService.ping(authToken)
        AppLog.info("ping 2 response: $pingResponse")

        // A token that ping does not report as signed in is returned with pingResult false, and
        // the session is left unchanged.
        if (!pingResponse.isSignedIn) {
            AppLog.error(LoginPasscodePingException())
            return AuthenticationResponse(authToken = authToken, pingResult = false)
        }

        val userProfile = UserProfile(
            email = response.email,
            name = response.username,
            defaultLanguage = response.language,
            authToken = response.token
        )

        // userData and profile are both set only after a successful ping.
        val userData = loginService.loadUser(authToken)
        session.userData = userData

        // The push token is only registered when coming from the login screen
        session.pushToken?.let {
            if (fromLogin) {
                try {
                    loginService.registerPushNotificationToken(it, userProfile.authToken)
                } catch (e: Exception) {
                    AppLog.error(e)
                }
            }
        }

        session.profile = userProfile

        return AuthenticationResponse(authToken = authToken, pingResult = true)
    }

    private fun loginWithPassword(username: String, password: String): AuthenticationResponse {
        val response = loginService.authenticate(username, password)

        AppLog.info("auth response: token received=${response.token.isNotEmpty()}, error=${response.error}")

        if (response.token.isEmpty()) {
            AppLog.error(LoginPasswordException())
            return AuthenticationResponse(authToken = "", pingResult = false, error = response.error)
        }

        val authToken = response.token

        val pingResponse = loginService.ping(authToken)
        AppLog.info("ping response: $pingResponse")

        if (!pingResponse.isSignedIn) {
            AppLog.error(LoginPasswordPingException())
            return AuthenticationResponse(authToken = authToken, pingResult = false)
        }

        // After a confirmed password login a biometrics token is requested, and when it is
        // non-empty it overwrites the stored key that later passcode logins read.
        val biometricToken = loginService.createBiometricsToken(authToken)

        AppLog.info("create biometrics response: token received=${biometricToken.token.isNotEmpty()}")

        if (biometricToken.token.isNotEmpty()) {
            passcodeManager.storage.put("biometrics_key", biometricToken.token)
        }

        // The profile's authToken is the biometrics token, not the password token, so push
        // registration and loadUser below also use the biometrics token.
        val userProfile = UserProfile(
            email = response.email,
            name = response.username,
            defaultLanguage = response.language,
            authToken = biometricToken.token
        )

        // Unlike the passcode flow, this flow registers the push token on every successful
        // password login, and a failure there is only logged and does not stop the login.
        session.pushToken?.let { pushToken ->
            try {
                loginService.registerPushNotificationToken(pushToken, userProfile.authToken)
            } catch (e: Exception) {
                AppLog.error(e)
            }
        }

        session.profile = userProfile

        val userData = loginService.loadUser(biometricToken.token)

        session.userData = userData

        // The caller receives the password token, while the session profile holds the biometrics
        // token.
        return AuthenticationResponse(authToken = authToken, pingResult = true)
    }

    /**
     * Registration returns a token directly, so from the ping onward it follows the password flow,
     * but it fixes defaultLanguage to "lv" and does not register a push token.
     */
    private fun registerSync(
        username: String, password: String, personName: String, phone: String
    ): AuthenticationResponse {
        val response = loginService.register(username, password, personName, phone)

        val authToken = response.authenticationToken

        // A register error is pushed to registerErrorRelay here and flagged with isRegisterError,
        // so register() emits nothing on authenticationRelay for it.
        if (response.error.isNotEmpty()) {
            registerErrorRelay.accept(response.toOptional())
            return AuthenticationResponse("", false, isRegisterError = true)
        }

        val pingResponse = loginService.ping(response.authenticationToken)

        AppLog.info("ping response: $pingResponse")

        if (!pingResponse.isSignedIn) {
            AppLog.error(LoginPasswordPingException())

            // A failed ping here returns an empty token, whereas the login flows return the token
            // they received.
            return AuthenticationResponse("", false)
        }

        val biometricToken = loginService.createBiometricsToken(authToken)

        AppLog.info("create biometrics response: token received=${biometricToken.token.isNotEmpty()}")

        if (biometricToken.token.isNotEmpty()) {
            passcodeManager.storage.put("biometrics_key", biometricToken.token)
        }

        val userProfile = UserProfile(
            email = response.email,
            name = response.username,
            defaultLanguage = "lv",
            authToken = biometricToken.token
        )

        val userData = loginService.loadUser(biometricToken.token)

        session.userData = userData
        session.profile = userProfile

        // Unlike loginWithPassword, this flow returns the biometrics token as authToken.
        return AuthenticationResponse(authToken = biometricToken.token, pingResult = true)
    }

    /**
     * Runs the password flow in viewModelScope, and the result's failed flag chooses which relay
     * is fed; error!! and value!! rely on the result carrying the field that matches that flag.
     */
    fun login(username: String, password: String) {
        viewModelScope.launch {
            runAsyncWithLoadingIndicator {
                loginWithPassword(username, password)
            }.apply {
                if (failed) {
                    authenticationErrorRelay.accept(error!!.toOptional())
                } else {
                    authenticationRelay.accept(value!!.toOptional())
                }
            }
        }
    }

    fun loginPasscode(fromLogin: Boolean) {
        viewModelScope.launch {
            // A missing stored key becomes an empty string, which is passed to
            // authenticatePasscode unchanged.
            val biometricToken = passcodeManager.storage.getString("biometrics_key") ?: ""
            runAsyncWithLoadingIndicator {
                loginWithPasscode(biometricToken, fromLogin)
            }.apply {
                if (failed) {
                    authenticationErrorRelay.accept(error!!.toOptional())
                } else {
                    authenticationRelay.accept(value!!.toOptional())

                    // Only the passcode flow pushes false to LoadingIndicator.relay after a
                    // success.
                    LoadingIndicator.relay.accept(false)
                }
            }
        }
    }

    /**
     * Recovery calls LoginService directly and changes nothing in the session, and its failures go
     * to recoverErrorRelay.
     */
    fun recoverPassword(email: String) {
        viewModelScope.launch {
            runAsyncWithLoadingIndicator {
                loginService.recoverPassword(email)
            }.apply {
                if (failed) {
                    recoverErrorRelay.accept(error!!.toOptional())
                } else {
                    recoverRelay.accept(value!!.toOptional())
                }
            }
        }
    }

    fun register(username: String, password: String, personName: String, phone: String) {
        viewModelScope.launch {
            runAsyncWithLoadingIndicator {
                registerSync(username, password, personName, phone)
            }.apply {
                if (failed) {
                    authenticationErrorRelay.accept(error!!.toOptional())
                } else if (!value!!.isRegisterError) {
                    authenticationRelay.accept(value!!.toOptional())
                }
            }
        }
    }

    /**
     * pingResult is true only after a successful ping and session update, error carries the server
     * text only on the empty-token paths, and isRegisterError is set only by registerSync.
     */
    data class AuthenticationResponse(
        val authToken: String,
        val pingResult: Boolean,
        val error: String? = null,
        val isRegisterError: Boolean = false
    )
}
