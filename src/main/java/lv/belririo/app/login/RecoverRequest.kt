/*
 * Carries the single email address that a password recovery request sends.
 */
package lv.belririo.app.login

data class RecoverRequest (
    val email: String
)
