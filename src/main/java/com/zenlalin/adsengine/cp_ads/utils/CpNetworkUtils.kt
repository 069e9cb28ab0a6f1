package com.zenlalin.adsengine.cp_ads.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

object CpNetworkUtils {
    /**
     * Returns true only if an active network with internet capability exists and is validated.
     * Must NEVER throw.
     */
    @JvmStatic
    fun isOnline(context: Context): Boolean {
        // Any exception yields false. The early returns exit isOnline itself, because runCatching
        // is inline.
        return runCatching {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false

            val network = cm.activeNetwork ?: return false
            val caps = cm.getNetworkCapabilities(network) ?: return false
            // A connection the system has not validated counts as offline.
            caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        }.getOrDefault(false)
    }
}
