package app.fragment

import com.jakewharton.rxrelay3.PublishRelay

/**
 * App-wide fragment events: WebFragment loads each one as a URL, the base fragments hide their
 * loading indicator on any of them.
 */
object FragmentEventBus {
    val events: PublishRelay<String> = PublishRelay.create()
    val source get() = events
}
