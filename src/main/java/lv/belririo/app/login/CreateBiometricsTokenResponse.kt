/*
 * Jackson-mapped reply carrying a biometric token, an error code that defaults to 0, and an
 * optional error message.
 */
package lv.belririo.app.login

import com.fasterxml.jackson.annotation.JsonProperty

data class CreateBiometricsTokenResponse(
    @param:JsonProperty("biometric_token")
    val token:String = "",
    @param:JsonProperty("error_code")
    val errorCode:Int = 0,
    val error:String?,
)
