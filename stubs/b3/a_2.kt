// RxJava 3's Functions under the name R8 gave it in this app (b3.a_2.d = ON_ERROR_MISSING).
package b3

import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.internal.functions.Functions

object a_2 {
    val d: Consumer<Throwable> get() = Functions.ON_ERROR_MISSING
}
