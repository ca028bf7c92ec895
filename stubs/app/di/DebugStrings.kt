// Stand-in for kotlinx.coroutines' internal debug helper: an object's identity hash in hex.
package app.di

object DebugStrings {
    fun hexAddress(obj: Any): String = Integer.toHexString(System.identityHashCode(obj))
}
