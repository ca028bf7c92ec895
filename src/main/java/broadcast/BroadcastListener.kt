/*
 * A single no-argument callback; no broadcast data is passed to it.
 */
package broadcast

/**
 * Target of MultiActionReceiver type 1.
 */
interface BroadcastListener {
    fun onBroadcast()
}
