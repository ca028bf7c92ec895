package reactive

/** RxJava 3's Consumer under the name WebViewEventConsumer uses. */
typealias EventConsumer<T> = io.reactivex.rxjava3.functions.Consumer<T>
