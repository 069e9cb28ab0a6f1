/*
 * Reports the outcome of an ad preload: success, or failure with its error.
 */
package com.ixrovel.themelibrary

import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError

interface PreloadAdListener {
    fun onAdLoaded()
    fun onAdFailedToLoad(adError: LoadAdError)
}
