/*
 * Logs an error each time a native ad fails to load, after first running the base AdListener
 * handling. Nothing else is done with the error.
 */
package com.ixrovel.music.ytube.homepage

import android.util.Log

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

internal class NativeAdListener : AdListener() {
    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        super.onAdFailedToLoad(loadAdError)
        Log.e(
            "MainActivity",
            "The previous native ad failed to load. Attempting to load another."
        )
    }
}
