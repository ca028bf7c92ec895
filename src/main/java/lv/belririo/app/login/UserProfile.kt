package lv.belririo.app.login

/**
 * The generated toString and equals include authToken with the other fields.
 */
data class UserProfile(
        val email: String,
        val username: String,
        val language: String,
        val authToken: String
)
