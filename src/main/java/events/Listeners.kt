/*
 * A Relay that forwards to an inner PublishRelay. accept emits to current subscribers, and
 * subscribeActual attaches each new observer to that same relay, so nothing is replayed.
 */
package events

import com.jakewharton.rxrelay3.PublishRelay
import com.jakewharton.rxrelay3.Relay
import io.reactivex.rxjava3.core.Observer

/** The session's expiry changes: true when it expires, false when it is renewed. Subscribers get later values only. */
class Listeners : Relay<Boolean>() {
    private val relay = PublishRelay.create<Boolean>()

    override fun accept(value: Boolean) = relay.accept(value)

    /**
     * True only while at least one observer is subscribed to the inner relay.
     */
    override fun hasObservers() = relay.hasObservers()

    override fun subscribeActual(observer: Observer<in Boolean>) = relay.subscribe(observer)
}
