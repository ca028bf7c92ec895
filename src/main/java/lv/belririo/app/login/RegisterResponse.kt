/*
 * Models a registration reply. Its snake_case JSON keys map to renamed properties, and any absent
 * field defaults to an empty string, zero or an empty RegistrationErrors.
 */
package lv.belririo.app.login

import com.fasterxml.jackson.annotation.JsonProperty

data class RegisterResponse(
    @JsonProperty("user_name") val username: String = "",
    @JsonProperty("user_email") val email: String = "",
    @JsonProperty("authentication_token") val authenticationToken: String = "",
    @JsonProperty("error_code") val errorCode: Int = 0,
    val error: String = "",
    val errors: RegistrationErrors = RegistrationErrors()
)
