/*
 * Holds the registration fields under user_-prefixed JSON keys. agree defaults to 1 and language
 * to lv, while email, password, phone and personName have no defaults and must be supplied.
 */
package lv.belririo.app.login

import com.fasterxml.jackson.annotation.JsonProperty

data class RegisterUserRequest (
    @JsonProperty("user_agree") val agree: Int = 1,
    @JsonProperty("user_email") val email: String,
    @JsonProperty("user_password") val password: String,
    @JsonProperty("user_phone") val phone: String,
    @JsonProperty("user_name") val personName: String,
    @JsonProperty("user_language") val language: String = "lv"
)
