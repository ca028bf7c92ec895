/*
 * Keeps the app-wide network state in a BehaviorRelay, which replays the latest value to each new
 * subscriber of stateObservable. checkConnection() pushes a one-off reading of whether an active
 * network exists, while registerCallback() lets the platform push Available or Lost for networks
 * with internet capability. isOnline() and registerCallback() read BelriRioApplication.instance,
 * so they must run only after the application's onCreate has set it.
 */
package lv.belririo.app.api.net

import com.jakewharton.rxrelay3.BehaviorRelay
import com.jakewharton.rxrelay3.Relay
import io.reactivex.rxjava3.core.Observable

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest

import lv.belririo.app.application.BelriRioApplication

object NetworkManager {

    private val networkStateRelay: Relay<NetworkState> = BehaviorRelay.create()

    val stateObservable: Observable<NetworkState> = networkStateRelay

    fun checkConnection() {
        networkStateRelay.accept(networkState())
    }

    fun isOnline(): Boolean {
        val connectionManager = BelriRioApplication.instance
            .getSystemService(ConnectivityManager::class.java)
        // Only checks that some network is active, not that it has working internet.
        return connectionManager.activeNetwork != null
    }

    fun networkState() = if (isOnline()) {
        NetworkState.Available
    } else {
        NetworkState.Lost
    }

    fun registerCallback() {
        val connectionManager = BelriRioApplication.instance
            .getSystemService(ConnectivityManager::class.java)
        val request = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()
        connectionManager.registerNetworkCallback(request, NetworkCallback(networkStateRelay))
    }
}
