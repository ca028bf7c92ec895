/*
 * Holds a ping reply mapped from JSON, where missing fields default to not signed in, an empty
 * language and error code 0.
 */
package lv.belririo.app.login

import com.fasterxml.jackson.annotation.JsonProperty

data class PingResponse(
    @JsonProperty("is_signed_in") val isSignedIn: Boolean = false,
    @JsonProperty("user_language") val userLanguage: String = "",
    @JsonProperty("error_code") val errorCode: Int = 0,
    val error: String?
)
