/*
 * Keeps one process-wide ad manager in the companion object, which callers can fetch, replace or
 * create lazily, and exposes show and load entry points that report back through callbacks.
 */
package com.zenlalin.core_pulgin

import androidx.fragment.app.FragmentActivity

class UnityRewardedVideoAdManagerCore(
    private val activity: FragmentActivity
) {



    companion object {
        private var instance: UnityRewardedVideoAdManagerCore? = null

        fun getInstance(): UnityRewardedVideoAdManagerCore? {
            return instance
        }

         fun setInstance(rewardedVideoAd: UnityRewardedVideoAdManagerCore?) {
            instance = rewardedVideoAd
        }

        /**
         * Only the first call uses its activity argument; later calls return the stored manager
         * until setInstance(null) clears it.
         */
        fun getOrCreateInstance(activity: FragmentActivity): UnityRewardedVideoAdManagerCore {
            if (getInstance() == null) {
                setInstance(UnityRewardedVideoAdManagerCore(activity))
            }
            return getInstance()!!
        }
    }

    fun showAd(adShown: (ad: Any?) -> Unit, onUserRewarded: (ad: Any?) -> Unit ) {
    }

    fun loadAd(callback: (ad: Any?) -> Unit) {

    }
}
