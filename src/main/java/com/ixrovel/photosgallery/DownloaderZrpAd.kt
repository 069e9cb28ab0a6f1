/*
 * Keeps one shared NativeAd in a singleton for any caller to store and read back.
 */
package com.ixrovel.photosgallery

import com.google.android.gms.ads.nativead.NativeAd

object DownloaderZrpAd {
    private var nativeAd: NativeAd? = null

    fun getNativeAd(): NativeAd? {
        return nativeAd
    }

    fun setNativeAd(nativeAd: NativeAd?) {
        // Replaces any ad held before; passing null clears it.
        this.nativeAd = nativeAd
    }
}
