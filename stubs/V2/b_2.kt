// RxAndroid 3's AndroidSchedulers under the name R8 gave it in this app (V2.b_2.a() = mainThread()).
package V2

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Scheduler

object b_2 {
    fun a(): Scheduler = AndroidSchedulers.mainThread()
}
