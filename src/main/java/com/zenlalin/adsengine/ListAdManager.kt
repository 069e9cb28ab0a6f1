package com.zenlalin.adsengine

import android.app.Activity
import com.google.android.libraries.ads.mobile.sdk.banner.AdView
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.zenlalin.adsengine.banner_ads.RectangleBannerManager
import com.zenlalin.adsengine.native_ads.NativeAdManager
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

/**
 * Manager dedicated to ads shown inside lists.
 */
object ListAdManager {

    /**
     * Fetches a native or banner ad depending on [ListAdConfig.adType] and reports it through
     * [onAdResult]; reports (null, null) when list ads are turned off.
     */
    @JvmOverloads
    @JvmStatic
    fun fetchAd(
        activity: Activity,
        config: ListAdConfig,
        placementId: String? = null,
        timeoutMs: Long = 8000L,
        onAdResult: (NativeAd?, AdView?) -> Unit
    ) {
        // A null placementId passes a null id. Different ids may hash to the same value.
        val baseId = placementId?.hashCode()?.toLong()

        // Exactly one callback fires per call. Native results arrive with a null AdView, and
        // banner results arrive with a null NativeAd.
        when (config.adType) {
            ListAdType.NATIVE -> {
                NativeAdManager.getNativeAd(activity, baseId, timeoutMs) { ad -> onAdResult(ad, null) }
            }
            ListAdType.BANNER -> {
                RectangleBannerManager.getBanner(activity, baseId, timeoutMs) { anchoredBanner -> onAdResult(null, anchoredBanner) }
            }
            // Invoked synchronously, before fetchAd returns.
            ListAdType.NONE -> {
                onAdResult(null, null)
            }
        }
    }
}
