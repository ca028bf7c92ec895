/*
 * Immutable user summary; Jackson maps the JSON key "verified" onto isVerified and nests
 * notification details.
 */
package lv.belririo.app.login

import com.fasterxml.jackson.annotation.JsonProperty

data class UserHeader(
        val language: String,
        val name: String,
        val email: String,
        @JsonProperty("verified") val isVerified: Boolean,
        val notifications: UserNotificationDetails
)
