// Stand-in for the measurement SDK's event client: events and user properties are kept in order
// in [events] instead of being uploaded; resetAnalyticsData() clears them.
package app.analytics

import android.os.Bundle

open class EventClient {
    data class Event(val origin: String, val name: String, val value: Any?, val time: Long)

    val events = mutableListOf<Event>()

    fun logEvent(origin: String, name: String, params: Bundle?, allowInterceptor: Boolean, global: Boolean, time: Long) {
        events.add(Event(origin, name, params, time))
    }

    fun setUserProperty(time: Long, value: Long, origin: String, name: String) {
        events.add(Event(origin, name, value, time))
    }

    // logs an event with the given time
    fun logEvent(time: Long, params: Bundle, origin: String, name: String) {
        events.add(Event(origin, name, params, time))
    }

    fun resetAnalyticsData() {
        events.clear()
    }
}
