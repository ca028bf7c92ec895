// Stand-in for the play-services Preconditions.checkNotEmpty (R8 name V0.q_2.d).
package V0

object q_2 {
    @JvmStatic
    fun d(string: String?): String {
        require(!string.isNullOrEmpty()) { "Given String is empty or null" }
        return string
    }
}
