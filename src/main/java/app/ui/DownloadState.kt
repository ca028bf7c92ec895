/*
 * A single BehaviorRelay shared across the app, starting at false. Nothing filters repeats, so
 * accepting the same value twice emits twice.
 */
package app.ui

import com.jakewharton.rxrelay3.BehaviorRelay

/**
 * Whether a download started from the web screen is still running.
 */
object DownloadState {
    val downloading: BehaviorRelay<Boolean> = BehaviorRelay.createDefault(false)

    /** Each change of [downloading]; the value it holds at subscription is not one. */
    val source get() = downloading.skip(1)
}
