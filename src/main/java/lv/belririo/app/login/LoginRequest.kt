/*
 * Carries the email and password pair for a login call.
 */
package lv.belririo.app.login

data class LoginRequest(
    val email: String,
    val password: String
)
