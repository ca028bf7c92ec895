// Stand-in for kotlinx.coroutines' internal DispatchedCoroutine (the coroutine that
// withContext starts on another dispatcher); only its type is used.
package app.coroutines

open class DispatchedCoroutine<T>
