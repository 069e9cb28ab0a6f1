/*
 * Reports connectivity from ConnectivityManager's active network info. Each check also reloads a
 * shared message field from a string resource.
 */
package com.zenlalin.core_pulgin.core.base

import android.content.Context
import android.net.ConnectivityManager

import com.zenlalin.core_pulgin.R

class NetworkUtils {

    companion object {
        /**
         * This English text holds until the first isNetworkAvailable call replaces it with the
         * resource string.
         */
        var message = "No Internet Access! Please check your network settings and try again."
        fun isNetworkAvailable(context: Context): Boolean {
            message = context.getString(R.string.no_internet_access_please)
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetworkInfo = connectivityManager.activeNetworkInfo
            return activeNetworkInfo != null && activeNetworkInfo.isConnected
        }
    }


}
