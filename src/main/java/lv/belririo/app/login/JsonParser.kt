/*
 * Builds the JSON request bodies for password login, biometric login and password recovery, and
 * turns response strings into typed objects. Every request body has the same hard-coded
 * app_version and a nested device block. Each parse call fetches the Jackson mapper from
 * getSession() at call time, so the session must exist before any response is parsed.
 */
package lv.belririo.app.login

import android.os.Build
import com.fasterxml.jackson.core.type.TypeReference
import lv.belririo.app.application.BelriRioApplication
import lv.belririo.app.util.getSession
import org.json.JSONObject

object JsonParser {
    /**
     * Password login body has four keys: app_version, device, email and password.
     */
    fun toRequestJson(data: LoginRequest) = JSONObject().apply {
        put("app_version", "2.0.2")
        put("device", JSONObject().apply {
            put("manufacturer", Build.MANUFACTURER)
            put("model", Build.MODEL)
            put("platform", "Android")
            // The device uuid is read from the application on every call.
            put("uuid", BelriRioApplication.instance.uuid)
            // This is the integer API level, for example 33 on Android 13, not the release name.
            put("version", Build.VERSION.SDK_INT)
        })
        put("email", data.email)
        put("password", data.password)
    }

    /**
     * Biometric login uses the same app_version and device block as password login, but sends
     * fingerprint_token in place of email and password.
     */
    fun toBiometricsRequestJson(data: LoginBiometricsRequest) = JSONObject().apply {
        put("app_version", "2.0.2")
        put("device", JSONObject().apply {
            put("manufacturer", Build.MANUFACTURER)
            put("model", Build.MODEL)
            put("platform", "Android")
            put("uuid", BelriRioApplication.instance.uuid)
            put("version", Build.VERSION.SDK_INT)
        })
        put("fingerprint_token", data.token)
    }

    /**
     * Recovery sends only the email beside the shared app_version and device block.
     */
    fun toRecoverJson(data: RecoverRequest) = JSONObject().apply {
        put("app_version", "2.0.2")
        put("device", JSONObject().apply {
            put("manufacturer", Build.MANUFACTURER)
            put("model", Build.MODEL)
            put("platform", "Android")
            put("uuid", BelriRioApplication.instance.uuid)
            put("version", Build.VERSION.SDK_INT)
        })
        put("email", data.email)
    }

    /**
     * The anonymous TypeReference subclass carries the target type to Jackson. Malformed or
     * mismatched JSON makes readValue throw, and the exception passes straight to the caller; the
     * parse methods below work the same way.
     */
    fun parseResponse(jsonBody: String) = getSession().mapper.readValue<LoginResponse>(
        jsonBody, object : TypeReference<LoginResponse>() {}
    )

    fun parseBiometricsCreateResponse(jsonBody: String) =
        getSession().mapper.readValue<CreateBiometricsTokenResponse>(
            jsonBody, object : TypeReference<CreateBiometricsTokenResponse>() {}
        )

    fun parseUserData(jsonBody: String) = getSession().mapper.readValue<UserData>(
        jsonBody, object : TypeReference<UserData>() {}
    )

    fun parseRecoverPasswordResponse(jsonBody: String) = getSession().mapper.readValue<RecoverPasswordResponse>(
        jsonBody, object : TypeReference<RecoverPasswordResponse>() {}
    )

    fun parseRegisterResponse(jsonBody: String) = getSession().mapper.readValue<RegisterResponse>(
        jsonBody, object : TypeReference<RegisterResponse>() {}
    )

    fun parsePingResponse(jsonBody: String) = getSession().mapper.readValue<PingResponse>(
        jsonBody, object : TypeReference<PingResponse>() {}
    )
}
