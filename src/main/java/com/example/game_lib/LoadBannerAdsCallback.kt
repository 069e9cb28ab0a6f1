/*
 * Handles the result of a banner ad load. On success, it moves to the main thread and then posts
 * to the ads container to swap the banner view in. It also attaches a paid-event tracker to the
 * ad. On failure, it may attach a native ad as backfill instead.
 */
package com.example.game_lib

import android.util.Log
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAd
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAdEventCallback
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.AdValue
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LoadBannerAdsCallback(): AdLoadCallback<BannerAd> {
    /**
     * Both load callbacks read this field, so it must be assigned before loading; if it is not,
     * they throw UninitializedPropertyAccessException.
     */
    lateinit var activity: GamePlayActivity
    var fallbackEnabled= false

    override fun onAdLoaded(ad: BannerAd) {
        super.onAdLoaded(ad)
        activity.lifecycleScope.launch(Dispatchers.Main) {
            if (!activity.isFinishing && !activity.isDestroyed) {
                // The post runs the swap on a later turn of the UI queue, by which time the
                // activity may be finishing, so showLoadedBannerAd checks again.
                GamePlayActivity.getBannerAdsContainer(activity)?.post {
                    showLoadedBannerAd(activity)
                }
            }
        }
        // Revenue here is reported with the banner ads view, not the plain banner view.
        ad.adEventCallback = object: BannerAdEventCallback{
            override fun onAdPaid(value: AdValue) {
                super.onAdPaid(value)
                GameThemeUtils.trackAdPaid(
                    activity,
                    value,
                    GamePlayActivity.getPlacementId(activity).toString(),
                    ad.responseInfo,
                    GameThemeUtils.paidAdType,
                    GamePlayActivity.getBannerAdsView(activity)
                )
            }
        }
    }

    override fun onAdFailedToLoad(adError: LoadAdError) {
        super.onAdFailedToLoad(adError)
        Log.d("TAG", "onAdToLoad: failed "+adError.d())
        // Copied so the coroutine uses the flag as it was when the load failed.
        val fallback = fallbackEnabled
        activity.lifecycleScope.launch(Dispatchers.Main){
            // The backfill is attached only when that copied flag is true.
            if (fallback) {
                NativeAdAsBannerBackFillContainerForGame.attach(
                    GamePlayActivity.getBannerAdsContainer(activity),
                    activity
                )
            }
        }
    }

    private fun showLoadedBannerAd(activity: GamePlayActivity) {
        if (!activity.isFinishing && !activity.isDestroyed) {
            if (GamePlayActivity.getBannerAdsContainer(activity) != null) {
                GamePlayActivity.getBannerAdsContainer(activity)?.removeAllViews()
                GamePlayActivity.getBannerAdsContainer(activity)?.addView(GamePlayActivity.getBannerAdsView(activity))
                // The outline drawable matches a light or game background.
                if (activity.isLightBackground())
                    GamePlayActivity.getBannerAdsContainer(activity)?.background = activity.resources?.getDrawable(R.drawable.gnt_outline_shape_white)
                else
                    GamePlayActivity.getBannerAdsContainer(activity)?.background = activity.resources?.getDrawable(R.drawable.gnt_outline_shape_game)
                GamePlayActivity.getBannerAdsContainer(activity)?.visibility = View.VISIBLE
            }
            Log.d("TAG", "onAdToLoad: loaded")
        }
    }
}
