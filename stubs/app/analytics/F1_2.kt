// Stand-in for the measurement SDK's event-reporter interface (R8 name F1_2).
package app.analytics

import android.os.Bundle

interface F1_2 {
    fun a(origin: String?, name: String?, params: Bundle?)
}
