// Stand-in for the measurement SDK's event-reporter interface: told of an event by its origin,
// name and parameters.
package app.analytics

import android.os.Bundle

interface EventReporter {
    fun reportEvent(origin: String?, name: String?, params: Bundle?)
}
