/*
 * Receives the native ad result for the favourites screen. Both callbacks hand their work to the
 * fragment's activity on the UI thread, so nothing runs once the fragment has no activity.
 */
package com.ixrovel.music.statussaver

import android.util.Log
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.velvodor.fenster.activity.MyApplication
import com.ixrovel.themelibrary.NativeAdLoaderCallback
import com.ixrovel.themelibrary.ThemeUtils

class FavouriteStatusAdCallback(
    private val fragment: FavouriteStatusFragment,
) : NativeAdLoaderCallback {
    override fun onAdLoaded(loaded: NativeAd) {
        fragment.activity?.runOnUiThread {
            // The ad is stored app-wide before the alive check, so it is kept even when the screen
            // is gone.
            MyApplication.setNativeAd(loaded)
            if (!ThemeUtils.isActivityAlive(fragment.activity)) return@runOnUiThread
            fragment.nativeAd = loaded
            fragment.adapter?.notifyDataSetChanged()

            fragment.loadAlternateCrossPromos()
        }
    }

    override fun onAdFailed() {
        Log.d("CpAdsEngine", "onAdFailed: favourite statuses")
        // Unlike onAdLoaded, this path does no activity-alive check before activating cross
        // promos.
        fragment.activity?.runOnUiThread {
            fragment.activateCrossPromos("load_failed")
        }
    }
}
