package app.push

import lv.belririo.app.application.BelriRioApplication
import lv.belririo.app.login.LoginService
import lv.belririo.app.push.BelriRioFirebaseMessagingService

// Sends the device's push token, with the signed-in user's auth token, to the backend via LoginService.
class PushTokenRegistrar(
    private val service: BelriRioFirebaseMessagingService,
    private val token: String,
    private val authToken: String,
) : () -> Unit {

    /**
     * Fetches the login service from the application each time this runs instead of holding it in
     * the registrar.
     */
    override fun invoke() {
        val loginService: LoginService = BelriRioApplication.instance.loginServiceLazy.value
        loginService.registerPushNotificationToken(token, authToken)
    }
}
