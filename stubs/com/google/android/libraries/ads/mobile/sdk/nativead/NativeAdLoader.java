// Stand-in for the Google Mobile Ads next-gen SDK (not served): every native load answers on the main looper that no ad was filled.
package com.google.android.libraries.ads.mobile.sdk.nativead;

import android.os.Handler;
import android.os.Looper;

import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;

public final class NativeAdLoader {
    private NativeAdLoader() {
    }

    public static void load(NativeAdRequest adRequest, NativeAdLoaderCallback adLoaderCallback) {
        new Handler(Looper.getMainLooper()).post(() -> adLoaderCallback.onAdFailedToLoad(
                new LoadAdError(LoadAdError.ErrorCode.NO_FILL, "No fill.", null)));
    }

    public static void load(NativeAdRequest adRequest, int numberOfAds, NativeAdLoaderCallback adLoaderCallback) {
        load(adRequest, adLoaderCallback);
    }
}
