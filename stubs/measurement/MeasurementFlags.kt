// Stand-in for the measurement SDK's flag names and its flag loading; there are no server flags
// here, so load does nothing.
package measurement

object MeasurementFlags {
    const val TRIGGERS_ENABLED = "measurement.triggers_enabled"

    fun load() {}
}
