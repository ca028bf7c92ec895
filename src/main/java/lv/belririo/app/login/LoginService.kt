package lv.belririo.app.login

import logging.AppLog
import lv.belririo.app.api.BaseHttpService
import lv.belririo.app.api.HttpClient
import lv.belririo.app.util.getSession
import org.json.JSONObject

class LoginService(httpClient: HttpClient) : BaseHttpService(httpClient) {
    /** ModuleDefinition's parser cases call the parsers through it (app/di/LoginServiceParsers.kt). */
    companion object {}

    /**
     * These parsers are passed by reference as parseFunction to the base request helpers, which
     * hand them the raw response body.
     */
    private fun parseLoginResponse(responseJson: String): LoginResponse = JsonParser.parseResponse(responseJson)

    private fun parsePasscodeLoginResponse(responseJson: String): LoginResponse = JsonParser.parseResponse(responseJson)
    private fun parseBiometricsCreateResponse(responseJson: String): CreateBiometricsTokenResponse =
        JsonParser.parseBiometricsCreateResponse(responseJson)

    private fun parsePingResponse(responseJson: String): PingResponse = JsonParser.parsePingResponse(responseJson)

    private fun parseUserData(responseJson: String): UserData = JsonParser.parseUserData(responseJson)

    private fun parseRecoverPasswordResponse(responseJson: String): RecoverPasswordResponse =
        JsonParser.parseRecoverPasswordResponse(responseJson)

    private fun parseRegisterResponse(responseJson: String): RegisterResponse = JsonParser.parseRegisterResponse(responseJson)

    fun authenticate(username: String, password: String): LoginResponse {
        // Create login request
        val loginRequest = LoginRequest(username, password)

        // Call the authentication endpoint with POST method and parse the response
        return executePostRequest(
            endpoint = "authentication",
            jsonBody = JsonParser.toRequestJson(loginRequest),
            parseFunction = ::parseLoginResponse  // Pass the login response parser
        )
    }

    /**
     * This posts to the same "authentication" endpoint as password login. Only the body, built by
     * toBiometricsRequestJson, differs.
     */
    fun authenticatePasscode(token: String): LoginResponse {
        // Create login request
        val loginRequest = LoginBiometricsRequest(token)

        // Call the authentication endpoint with POST method and parse the response
        return executePostRequest(
            endpoint = "authentication",
            jsonBody = JsonParser.toBiometricsRequestJson(loginRequest),
            parseFunction = ::parsePasscodeLoginResponse  // Pass the login response parser
        )
    }

    /**
     * The body is an empty JSON object, so the bearer token alone identifies the caller.
     */
    fun createBiometricsToken(token: String): CreateBiometricsTokenResponse {
        // Call the biometrics endpoint with POST method and parse the response
        return executePostRequest(
            endpoint = "biometrics/create",
            jsonBody = JSONObject(),
            authToken = token,
            parseFunction = ::parseBiometricsCreateResponse  // Pass the biometrics token response parser
        )
    }

    fun loadUser(token: String): UserData {
        // Call the user endpoint with GET method and parse the response
        return executeGetRequest(
            endpoint = "me",
            authToken = token,
            parseFunction = ::parseUserData  // Pass the user data parser
        )
    }

    /**
     * Any exception from the request or the parsing is logged and turned into null, so callers
     * must handle a missing user.
     */
    fun loadUserSafe(token: String): UserData? {
        AppLog.debug("loadUserSafe")
        return runCatching { loadUser(token) }.onFailure { AppLog.error(it) }.getOrNull()
    }

    fun ping(token: String): PingResponse {
        // Call the ping endpoint with GET method and parse the response
        return executeGetRequest(
            endpoint = "ping",
            authToken = token,
            parseFunction = ::parsePingResponse  // Pass the ping response parser
        )
    }

    fun recoverPassword(email: String): RecoverPasswordResponse {
        // Create recover request
        val recoverRequest = RecoverRequest(email)

        // Call the recover endpoint with POST method and parse the response
        return executePostRequest(
            endpoint = "recover",
            jsonBody = JsonParser.toRecoverJson(recoverRequest),
            parseFunction = ::parseRecoverPasswordResponse  // Pass the recover password response parser
        )
    }

    fun register(username: String, password: String, personName: String, phone: String): RegisterResponse {
        // Create register request
        val registerRequest = RegisterRequest(
            RegisterUserRequest(
                email = username,
                password = password,
                phone = phone,
                personName = personName
            )
        )

        // Convert RegisterRequest to JSON using Jackson
        val requestJson = getSession().mapper.writeValueAsString(registerRequest)
        // The Jackson output is re-parsed into a JSONObject because executePostRequest takes its
        // body as a JSONObject.
        val jsonBody = JSONObject(requestJson)


        // Call the registration endpoint with POST method and parse the response
        return executePostRequest(
            endpoint = "registration",
            jsonBody = jsonBody,
            parseFunction = ::parseRegisterResponse  // Pass the register response parser
        )
    }

    /**
     * This returns Unit. The server response is only written to the log, never returned.
     */
    fun registerPushNotificationToken(token: String, authToken: String){
        val jsonBody = JSONObject().apply {
            put("fcm_token", token)
        }

        // Call the FCM update endpoint with POST method and log the response
        return executePostRequest(
            endpoint = "fcm/update",
            jsonBody = jsonBody,
            authToken = authToken,
            parseFunction = ::logPushNotificationToken  // Pass the response logger
        )
    }


    /**
     * As the parseFunction, this receives the response body.
     */
    private fun logPushNotificationToken(responseBody: String) {
        AppLog.debug("registerPushNotificationToken($responseBody)")
    }
}
