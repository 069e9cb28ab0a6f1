/*
 * Forwards the ads SDK's banner load result to PauseAdLoader through the loader's main-thread
 * handler. On success it attaches a paid-event callback that reports revenue through ThemeUtils,
 * then posts showBannerAd. On failure it posts a reset that clears loading, sets lastAttemptFailed
 * and destroys the banner view. Set loader and bannerView before the SDK calls back.
 */
package com.example.common_player.pausead

import com.google.android.libraries.ads.mobile.sdk.banner.AdView
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAd
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAdEventCallback
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.AdValue
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.ixrovel.themelibrary.ThemeUtils

/** Hands the banner load result to [PauseAdLoader] on the main thread. */
class PauseAdBannerCallback : AdLoadCallback<BannerAd> {
    lateinit var loader: PauseAdLoader
    lateinit var bannerView: AdView

    override fun onAdLoaded(ad: BannerAd) {
        // Reports paid events of this banner.
        ad.setAdEventCallback(object : BannerAdEventCallback {
            override fun onAdPaid(value: AdValue) {
                ThemeUtils.trackPaidAdImpression(
                    loader.activity.applicationContext,
                    value,
                    ad.adUnitId,
                    ad.responseInfo,
                    ThemeUtils.AD_TYPE_BANNER,
                    bannerView
                )
            }
        })
        // Posting keeps the loader's state changes on the main thread.
        loader.handler.post { loader.showBannerAd(bannerView) }
    }

    override fun onAdFailedToLoad(adError: LoadAdError) {
        loader.handler.post {
            loader.loading = false
            // This makes maybeLoadAd wait RETRY_GAP_MS before sending another request.
            loader.lastAttemptFailed = true
            bannerView.destroy()
        }
    }
}
