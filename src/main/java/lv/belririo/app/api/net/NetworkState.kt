/*
 * The two connectivity states carried by the network relay and observable.
 */
package lv.belririo.app.api.net

enum class NetworkState {
    Available, Lost
}
