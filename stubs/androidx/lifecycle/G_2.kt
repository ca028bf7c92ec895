// AndroidX ProcessLifecycleOwner under the names R8 gave it in this app: G_2.y = the process owner,
// .v = its lifecycle, .a = addObserver.
package androidx.lifecycle

object G_2 {
    val y: ProcessLifecycleOwner get() = ProcessLifecycleOwner.get() as ProcessLifecycleOwner
}

val ProcessLifecycleOwner.v: Lifecycle get() = lifecycle

fun Lifecycle.a(observer: LifecycleObserver) = addObserver(observer)
