/*
 * Listens for connectivity changes and, when a network becomes available, logs and calls
 * warmUpAllTiers inside onMain to refill the pool.
 */
package com.zenlalin.adsengine.interstitial_ads

import android.net.ConnectivityManager
import android.net.Network
import android.util.Log
import com.zenlalin.adsengine.interstitial_ads.InterstitialAdPoolManager.onMain
import com.zenlalin.adsengine.interstitial_ads.InterstitialAdPoolManager.warmUpAllTiers

/**
 * Refills all tiers of the pool when a network becomes available.
 */
internal class NetworkAvailabilityCallback : ConnectivityManager.NetworkCallback() {
    /**
     * This can fire once for each network that appears, so the warm-up may run several times.
     */
    override fun onAvailable(network: Network) {
        onMain {
            Log.i("InterstitialAdPool", "Network connection restored. Auto-refilling Interstitial Ad Pool...")
            warmUpAllTiers()
        }
    }
}
