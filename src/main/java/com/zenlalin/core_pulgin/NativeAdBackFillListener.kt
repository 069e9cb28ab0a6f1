/*
 * Clears the backfill container's loading flag when a Google native ad fails to load.
 */
package com.zenlalin.core_pulgin

import android.util.Log

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

class NativeAdBackFillListener: AdListener() {
    override fun onAdFailedToLoad(adError: LoadAdError) {
        Log.d("native_back_fill", "onAdFailedToLoad: $adError")
        // This class overrides no other AdListener callback.
        NativeAdAsBannerBackFillContainer.loading = false
    }
}
