// RxJava 3's Observable under the names R8 gave it in this app: b_2 = the class, d = subscribeOn,
// a = observeOn, b = subscribe(Observer).
package W2

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.core.Scheduler

typealias b_2<T> = Observable<T>

fun <T : Any> Observable<T>.d(scheduler: Scheduler): Observable<T> = subscribeOn(scheduler)

fun <T : Any> Observable<T>.a(scheduler: Scheduler): Observable<T> = observeOn(scheduler)

fun <T : Any> Observable<T>.b(observer: Observer<in T>) = subscribe(observer)
