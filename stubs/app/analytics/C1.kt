// Stand-in for the play-services Preconditions.checkNotNull (R8 name C1.P).
package app.analytics

object C1 {
    @JvmStatic
    fun P(reference: Any?) {
        if (reference == null) throw NullPointerException("null reference")
    }
}
