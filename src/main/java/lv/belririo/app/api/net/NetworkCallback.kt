/*
 * Forwards platform connectivity callbacks into the given relay: a newly available network pushes
 * Available and a lost network pushes Lost, each logged first.
 */
package lv.belririo.app.api.net

import com.jakewharton.rxrelay3.Relay

import android.net.ConnectivityManager
import android.net.Network

import timber.log.Timber

class NetworkCallback(private val relay: Relay<NetworkState>) :
    ConnectivityManager.NetworkCallback() {

    override fun onAvailable(network: Network) {
        super.onAvailable(network)
        Timber.i("onAvailable()")
        relay.accept(NetworkState.Available)
    }

    override fun onLost(network: Network) {
        super.onLost(network)
        Timber.i("onLost()")
        relay.accept(NetworkState.Lost)
    }
}
