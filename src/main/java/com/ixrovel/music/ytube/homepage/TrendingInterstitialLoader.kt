/*
 * Reads the interstitial settings and then requests an interstitial ad for ViewAllActivity.
 * doInBackground fills the three fields and onPostExecute acts on them, so the values only hold if
 * CoroutineThread calls the two methods in that order. Under the new flow, a loader view is
 * inflated before the request and hidden again if the ad fails or is disabled.
 */
package com.ixrovel.music.ytube.homepage

import android.view.ViewStub

import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd
import com.ixrovel.music.videoplayer.ResourceIds
import com.ixrovel.themelibrary.AdLoader2
import com.ixrovel.themelibrary.AdConfig
import com.ixrovel.themelibrary.CoroutineThread

internal class TrendingInterstitialLoader(private val activity: ViewAllActivity) : CoroutineThread() {
    private var enableAd = true
    private var adUnitId = ""
    var enableNewFlow = false

    override fun doInBackground() {
        enableAd = AdConfig.isInterstitialAdEnabled(activity.applicationContext)
        adUnitId = AdConfig.getInterstitialAdUnitId(activity.applicationContext)
        enableNewFlow = AdConfig.isNewAdLoaderFlowEnabled(activity.applicationContext)
    }

    override fun onPostExecute() {
        if (enableAd) {
            if (enableNewFlow) {
                // If the stub is not found, for example because it was already inflated and
                // replaced, the safe call skips the inflate.
                val oldView: ViewStub? = activity.findViewById(ResourceIds.view_stub_loader_view_all)
                oldView?.inflate()
            }
            AdLoader2.Companion.loadInterstitialAd(adUnitId, activity, object : AdLoader2.InterstitialLoadCallback() {
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    // The loader is hidden only under the new flow, which is the only case where
                    // it was inflated.
                    if (enableNewFlow) {
                        activity.hideLoader()
                    }
                }

                override fun onAdDisabled() {
                    if (enableNewFlow) {
                        activity.hideLoader()
                    }
                }

                override fun onAdLoaded(ad: InterstitialAd) {
                }
            })
        }
    }
}
