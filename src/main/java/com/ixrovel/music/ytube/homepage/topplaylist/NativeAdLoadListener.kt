/*
 * Handles failed AdMob ad loads by calling the base listener, then writing an error entry to the
 * Android log; other ad events keep the inherited behaviour.
 */
package com.ixrovel.music.ytube.homepage.topplaylist

import android.util.Log
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

internal class NativeAdLoadListener : AdListener() {
    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        super.onAdFailedToLoad(loadAdError)
        // The tag is fixed, so these entries appear under "MainActivity" in logcat no matter which
        // screen uses this listener.
        Log.e("MainActivity", "The previous native ad failed to load. Attempting to load another.")
    }
}
