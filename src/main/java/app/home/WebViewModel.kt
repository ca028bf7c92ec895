/*
 * Holds a single BehaviorRelay for the web screen, so a subscriber that arrives late still gets
 * the latest drawer state.
 */
package app.home

import androidx.lifecycle.ViewModel
import com.jakewharton.rxrelay3.BehaviorRelay

/**
 * The web screen's view model: events tells whether the drawer is open (true) or closed (false).
 */
class WebViewModel : ViewModel() {
    val events: BehaviorRelay<Boolean> = BehaviorRelay.create()
}
