package com.simplemobiletools.filemanager.pro.filterduplicate

import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd

/**
 * Holds one native ad so it can be reused across screens.
 */
class FilterDuplicateNativeAdSingeleton private constructor() {
    private var nativeAd: NativeAd? = null

    /**
     * Access is unsynchronized, so it should stay on one thread.
     */
    companion object {
        private var instance: FilterDuplicateNativeAdSingeleton? = null

        // Get the Singleton instance, create if it doesn't exist
        fun getOrCreateInstance(): FilterDuplicateNativeAdSingeleton {
            if (instance == null) {
                instance = FilterDuplicateNativeAdSingeleton()
            }
            return instance!!
        }

        // Set the Singleton instance
        fun setInstance(instance: FilterDuplicateNativeAdSingeleton?) {
            // Passing null drops the held instance and its ad. The next getOrCreateInstance builds
            // an empty one.
            Companion.instance = instance
        }

        // Get the Singleton instance without creating a new one
        fun getInstance(): FilterDuplicateNativeAdSingeleton? {
            return instance
        }
    }

    /**
     * Null releases the held ad.
     */
    fun setNativeAd(nativeAd: NativeAd?) {
        this.nativeAd = nativeAd
    }
}
