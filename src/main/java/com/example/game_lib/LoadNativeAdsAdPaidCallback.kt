/*
 * Forwards paid events from a native ad to GameThemeUtils.logAdPaid with the native format,
 * passing the ad itself where the banner callback passes its view.
 */
package com.example.game_lib

import com.google.android.libraries.ads.mobile.sdk.common.AdValue
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdEventCallback

class LoadNativeAdsAdPaidCallback(
    private val activity: GameActivity,
    private val ad: NativeAd,
) : NativeAdEventCallback {

    override fun onAdPaid(value: AdValue) {
        super.onAdPaid(value)
        // The native ad id is passed as it is, with no toString conversion.
        GameThemeUtils.logAdPaid(
            activity,
            value,
            activity.nativeAdId,
            ad.responseInfo,
            GameThemeUtils.AD_FORMAT_NATIVE,  // Game native ad type
            ad
        )
    }

}
