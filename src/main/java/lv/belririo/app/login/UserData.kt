/*
 * Holds the user header and menu items; the error code defaults to 0 and the error message to
 * null.
 */
package lv.belririo.app.login

import com.fasterxml.jackson.annotation.JsonProperty

data class UserData(
    val header: UserHeader,
    val menu: List<HamburgerMenuItem>,
    @JsonProperty("error_code") val errorCode: Int = 0,
    val error: String? = null
)
