// Timber 5's logging calls under the names R8 gave them in this app: a = d (debug), h = i (info).
package timber.log

fun Timber.Forest.a(message: String) = d(message)

fun Timber.Forest.h(message: String) = i(message)

fun Timber.Forest.b(message: String) = d(message)

fun Timber.Forest.c(t: Throwable) = e(t)
