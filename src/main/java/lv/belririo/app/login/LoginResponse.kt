/*
 * Models the authentication reply; Jackson maps its snake_case JSON keys onto these properties.
 */
package lv.belririo.app.login

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Every property except error has a default: empty text, or zero for errorCode.
 */
data class LoginResponse(
    @JsonProperty("user_name")
    val username: String = "",
    @JsonProperty("user_email")
    val email: String = "",
    @JsonProperty("user_language")
    val language: String = "",
    @JsonProperty("authentication_token")
    val token: String = "",
    @JsonProperty("error_code")
    val errorCode: Int = 0,
    val error: String?
)
