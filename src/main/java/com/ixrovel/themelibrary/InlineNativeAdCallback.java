package com.ixrovel.themelibrary;

import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd;

/** Result of {@link NativeAdLoadUtils#loadAd}: the loaded ad, or the failure with its status. */
public interface InlineNativeAdCallback {
    void onLoaded(NativeAd loadedAd);

    void onFailed(Exception error, String status);
}
