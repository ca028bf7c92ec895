/*
 * Carries the stored biometric token sent as fingerprint_token.
 */
package lv.belririo.app.login

data class LoginBiometricsRequest(val token: String)
