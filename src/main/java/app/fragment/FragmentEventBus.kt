/*
 * A single shared relay; events sent while nobody subscribes are dropped, and it never completes
 * or errors.
 */
package app.fragment

import com.jakewharton.rxrelay3.PublishRelay

/**
 * App-wide fragment events: WebFragment loads each one as a URL, BaseBottomSheetFragment hides
 * its loading indicator on any of them.
 */
object FragmentEventBus {
    val events: PublishRelay<String> = PublishRelay.create()
}
