/*
 * Wraps a possibly null value so it can pass through Rx streams, which reject null. clear() pushes
 * an empty wrapper into a relay.
 */
package lv.belririo.app.util

import com.jakewharton.rxrelay3.Relay

class RxOptional<T>(private val value: T?) {
    companion object {
        fun <T> empty() = RxOptional<T>(null)
    }

    fun get(): T? = value
    /**
     * Throws NullPointerException when the wrapper is empty.
     */
    fun getOrThrow(): T = value!!
    val isPresent: Boolean get() = value != null

    override fun toString() = "RxOptional(value=$value)"
}

fun <T> Relay<RxOptional<T>>.clear() = accept(RxOptional.empty())
fun <T> T.toOptional() = RxOptional(this)
