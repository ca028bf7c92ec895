/*
 * Immutable profile pairing email, name and default language with an auth token.
 */
package lv.belririo.app.login

data class UserProfile(
        val email: String,
        val name: String,
        val defaultLanguage: String,
        val authToken: String
)
