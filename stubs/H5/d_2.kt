// Timber 5's Timber.Forest.d(String) and e(Throwable) under the names R8 gave them in this app (H5.d_2.a.a, .c).
package H5

import timber.log.Timber

object d_2 {
    val a = Forest

    object Forest {
        fun a(message: String) = Timber.d(message)

        fun c(t: Throwable) = Timber.e(t)
    }
}
