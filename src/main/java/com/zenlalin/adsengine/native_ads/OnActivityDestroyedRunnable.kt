/*
 * Clears the current activity only when that activity is the one being destroyed.
 */
package com.zenlalin.adsengine.native_ads

import android.app.Activity

internal class OnActivityDestroyedRunnable(
    private val activity: Activity
) : Runnable {
    override fun run() {
        // Identity comparison, so a different activity already recorded as current is left in
        // place.
        if (NativeAdManager.currentActivity?.get() === activity) {
            NativeAdManager.currentActivity = null
        }
    }
}
