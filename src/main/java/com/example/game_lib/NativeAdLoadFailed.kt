/*
 * Marks a failed native ad load on the adapter, but only while no native ads are held.
 */
package com.example.game_lib

fun onNativeAdLoadFailed(activity: GameActivity) {
    if (activity.nativeAds.isEmpty()) {
        activity.nativeAdsLoading = true
        activity.adapter?.setNativeAdState("load_failed")
    }
}
