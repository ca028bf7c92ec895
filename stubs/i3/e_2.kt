// RxJava 3's Schedulers under the name R8 gave it in this app (i3.e_2.a = Schedulers.io()).
package i3

import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.schedulers.Schedulers

object e_2 {
    val a: Scheduler get() = Schedulers.io()
}
