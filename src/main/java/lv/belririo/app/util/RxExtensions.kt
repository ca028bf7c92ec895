/*
 * Rx helpers: toMainThread subscribes on the io scheduler and delivers results on the Android main
 * thread, for both Observable and Flowable.
 */
package lv.belririo.app.util

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

fun <T> Observable<T>.toMainThread(): Observable<T> {
    return this.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
}

fun <T> Flowable<T>.toMainThread(): Flowable<T> {
    return this.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
}

fun <T> Observable<RxOptional<T>>.unwrapOptional(): Observable<T> {
    // filter lets only present values reach getOrThrow, so empty optionals are dropped and emit
    // nothing.
    return filter { value -> value.isPresent }.map { optional -> optional.getOrThrow() }
}
