package lv.belririo.app.util

import N2.e_2

class RxOptional<T>(private val value: T?) {
    companion object {
        fun <T> empty() = RxOptional<T>(null)
    }

    fun get(): T? = value
    /**
     * Throws NullPointerException when the value is null, so check isPresent first.
     */
    fun getOrThrow(): T = value!!
    val isPresent: Boolean get() = value != null

    override fun toString() = "RxOptional(value=$value)"
}

fun <T> e_2<RxOptional<T>>.clear() = accept(RxOptional.empty())
fun <T> T.toOptional() = RxOptional(this)
