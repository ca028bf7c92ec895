/*
 * Holds the outcome of a background call: either the value, or the thrown error with failed set to
 * true.
 */
package app.fragment

data class AsyncResult<T>(val value: T? = null, val error: Throwable? = null, val failed: Boolean)
