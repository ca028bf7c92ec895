// Stand-in for the measurement SDK's event client (R8 name N0_2): events and user properties
// are kept in order in [events] instead of being uploaded; S0() clears the analytics data.
package app.analytics

import android.os.Bundle

open class N0_2 {
    data class Event(val origin: String, val name: String, val value: Any?, val time: Long)

    val events = mutableListOf<Event>()

    // logs an event
    fun S0(origin: String, name: String, params: Bundle?, allowInterceptor: Boolean, global: Boolean, time: Long) {
        events.add(Event(origin, name, params, time))
    }

    // sets a user property
    fun Y0(time: Long, value: Long, origin: String, name: String) {
        events.add(Event(origin, name, value, time))
    }

    // logs an event with the given time
    fun V0(time: Long, params: Bundle, origin: String, name: String) {
        events.add(Event(origin, name, params, time))
    }

    // resets the analytics data
    fun S0() {
        events.clear()
    }
}
