package com.ixrovel.music.statussaver

import android.util.Log
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.velvodor.fenster.activity.MyApplication
import com.ixrovel.themelibrary.NativeAdLoaderCallback
import com.ixrovel.themelibrary.SmallNativeAdManager
import com.ixrovel.themelibrary.ThemeUtils

/**
 * Receives native ads for the status saver video list and hands them to the
 * [VideoStatusAdapterNew], or refreshes the standalone ad view when the list is empty.
 */
class StatusSaverLoadNativeAdsCallback(
    private val fragment: StatusSaverVideoFragmentNew
) : NativeAdLoaderCallback {

    /**
     * Keeps the ad on the fragment, the application and the small-ad manager, even when nothing is
     * shown now.
     */
    override fun onAdLoaded(nativeAd: NativeAd) {
        fragment.nativeAd = nativeAd
        MyApplication.setNativeAd(nativeAd)
        SmallNativeAdManager.addNativeAd(nativeAd)

        // A non-empty list shows the ad as an adapter row; otherwise the standalone ad view is
        // refreshed.
        if ((fragment.viewModel?.getVideoList()?.size ?: 0) > 0) {
            fragment.adapter?.setMUnifiedNativeAd(nativeAd)
            fragment.adapter?.notifyDataSetChanged()
            fragment.binding?.statusList?.invalidate()
            // Drop recycled holders so the ad row is rebound with the new ad
            fragment.binding?.statusList?.recycledViewPool?.clear()
            return
        }

        val activity = fragment.activity ?: return

        activity.runOnUiThread {
            // Checked again inside the runnable, since the fragment can detach before it runs.
            if (fragment.isAdded && ThemeUtils.isActivityAlive(fragment.activity)) {
                fragment.updateSaveAllUi()
            }
        }
    }

    override fun onAdFailed() {
        Log.e("MainActivity", "The previous native ad failed to load. Attempting to load another.")
        Log.d("CpAdsEngine", "onAdFailed: " + StatusSaverLoadNativeAdsCallback::class.java.simpleName)
        // A detached fragment gets only the log lines and no cross-promo.
        val activity = fragment.activity ?: return

        activity.runOnUiThread {
            fragment.showCrossPromo("load_failed")
        }
    }
}
