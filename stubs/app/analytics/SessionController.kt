// Stand-in for the measurement SDK's session-controller service: holds the measurement runtime;
// its worker-thread and initialisation checks pass here.
package app.analytics

open class SessionController(@JvmField val runtime: MeasurementRuntime) {
    fun checkOnWorkerThread() {}

    fun checkInitialized() {}
}
