// RxRelay 3 under the names R8 gave it in this app: e_2 = Relay, b_2() = BehaviorRelay.create(),
// d_2() = PublishRelay.create().
package N2

import com.jakewharton.rxrelay3.BehaviorRelay
import com.jakewharton.rxrelay3.PublishRelay

typealias e_2<T> = com.jakewharton.rxrelay3.Relay<T>

fun <T : Any> b_2(): BehaviorRelay<T> = BehaviorRelay.create()

fun <T : Any> d_2(): PublishRelay<T> = PublishRelay.create()
