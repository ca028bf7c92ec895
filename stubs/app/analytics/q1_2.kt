// Stand-in for the measurement SDK's session-controller service (R8 name q1_2): holds the
// measurement main object in q_3; N0()/R0() are its thread checks, which pass here.
package app.analytics

open class q1_2(@JvmField val q_3: Any?) {
    fun N0() {}

    fun R0() {}
}
