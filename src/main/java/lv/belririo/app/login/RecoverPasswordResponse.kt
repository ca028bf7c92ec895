/*
 * Holds a password recovery reply; any JSON field that is absent keeps its empty-string or zero
 * default.
 */
package lv.belririo.app.login

import com.fasterxml.jackson.annotation.JsonProperty

data class RecoverPasswordResponse (
    val email: String = "",
    val result: String = "",
    @JsonProperty("error_code") val errorCode: Int = 0,
    val error: String = ""
)
