// Stand-in for the measurement SDK's flag names.
package measurement

object MeasurementFlags {
    const val TRIGGERS_ENABLED = "measurement.triggers_enabled"
}
