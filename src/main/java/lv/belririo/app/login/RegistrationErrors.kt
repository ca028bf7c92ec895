/*
 * Holds per-field registration error messages under the same JSON keys as RegisterUserRequest.
 * Each absent key stays an empty string.
 */
package lv.belririo.app.login

import com.fasterxml.jackson.annotation.JsonProperty

data class RegistrationErrors(
    @JsonProperty("user_email") val email: String = "",
    @JsonProperty("user_name") val name: String = "",
    @JsonProperty("user_phone") val phone: String = "",
    @JsonProperty("user_password") val password: String = ""
)
