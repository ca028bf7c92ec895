package lv.belririo.app.api.net

import N2.e_2

import android.net.ConnectivityManager
import android.net.Network

import timber.log.Timber
import timber.log.h

/**
 * Without a Handler argument, ConnectivityManager calls these on its own thread, so the relay
 * receives states off the main thread.
 */
class NetworkCallback(private val relay: e_2<NetworkState>) :
    ConnectivityManager.NetworkCallback() {

    override fun onAvailable(network: Network) {
        super.onAvailable(network)
        Timber.h("onAvailable()")
        relay.accept(NetworkState.Available)
    }

    override fun onLost(network: Network) {
        super.onLost(network)
        Timber.h("onLost()")
        relay.accept(NetworkState.Lost)
    }
}
