/*
 * Reports connectivity changes to onNetworkChange, passing true when the system's default network
 * becomes available and false when it is lost. register and unregister must be paired around the
 * period in which the caller wants updates.
 */
package com.ixrovel.music

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network

class NetworkListener(private val context: Context, private val onNetworkChange: (Boolean) -> Unit) {
    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        // Each event is passed on as it arrives, with no comparison to the previous state, so
        // repeated true values can reach the caller.
        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            onNetworkChange(true) // Network is available
        }
        override fun onLost(network: Network) {
            super.onLost(network)
            onNetworkChange(false) // Network is lost
        }
    }

    private val networkReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A null activeNetworkInfo counts as disconnected.
            val isConnected = connectivityManager.activeNetworkInfo?.isConnected == true
            onNetworkChange(isConnected)
        }
    }

    fun register() {
        connectivityManager.registerDefaultNetworkCallback(networkCallback)
    }

    fun unregister() {
        connectivityManager.unregisterNetworkCallback(networkCallback)
    }
}
