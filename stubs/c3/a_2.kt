// RxJava 3's LambdaObserver as R8 left it in this app: c3.a_2(onNext, onError).
package c3

import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.internal.observers.LambdaObserver

fun <T : Any> a_2(onNext: Consumer<in T>, onError: Consumer<in Throwable>): LambdaObserver<T> =
    LambdaObserver(onNext, onError, Functions.EMPTY_ACTION, Functions.emptyConsumer())
