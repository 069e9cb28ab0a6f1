/*
 * Picks a native ad unit id, taking the remote-config value unless it is null or empty and the
 * bundled string resource otherwise, then loads the ad with a callback bound to the fragment.
 */
package com.ixrovel.music.statussaver

import android.app.Activity
import android.text.TextUtils

import com.ixrovel.themelibrary.NativeAdLoadUtils
import com.ixrovel.themelibrary.RemotConfigUtils

internal suspend fun requestNativeAd(activity: Activity, fragment: FavouriteStatusFragment) {
    // Any exception thrown in here is swallowed.
    try {
        val meNativeAdId = RemotConfigUtils.getMeNativeAdId(activity)
        val id = if (TextUtils.isEmpty(meNativeAdId)) {
            fragment.getString(com.ixrovel.themelibrary.R.string.me_native_ad_unit_id)
        } else meNativeAdId
        val adLoader = NativeAdLoadUtils()

        adLoader.loadNativeAd(id!!, FavouriteStatusAdCallback(fragment))

    } catch (_: Throwable) {
    }
}
