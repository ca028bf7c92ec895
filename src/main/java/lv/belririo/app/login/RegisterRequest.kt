/*
 * Bundles the user's registration data with an app_version and a device, both of which take
 * defaults when they are omitted.
 */
package lv.belririo.app.login

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The device default is evaluated anew on each construction that leaves device out.
 */
data class RegisterRequest (
    val user: RegisterUserRequest,
    @JsonProperty("app_version") val version: String = "2.0.2",
    val device: UserDevice = generateDeviceInfo()
)
