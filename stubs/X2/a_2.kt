// RxJava 3's CompositeDisposable under the names R8 gave it in this app: a_2 = the class, e = add, f = clear.
package X2

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

typealias a_2 = CompositeDisposable

fun CompositeDisposable.e(disposable: Disposable) = add(disposable)

fun CompositeDisposable.f() = clear()
