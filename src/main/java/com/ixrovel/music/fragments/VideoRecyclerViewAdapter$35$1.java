/*
 * Paid-event callback attached to each native ad loaded for the video list. It keeps the ad and
 * its load source, so every paid event is logged through ThemeUtils.logAdPaidEvent with the native
 * ad format.
 */
package com.ixrovel.music.fragments;

import com.google.android.libraries.ads.mobile.sdk.common.AdValue;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdEventCallback;
import com.ixrovel.themelibrary.ThemeUtils;

class VideoRecyclerViewAdapter$35$1 implements NativeAdEventCallback {
    VideoRecyclerViewAdapter$35$1(VideoRecyclerViewAdapter$35 this$1, String source, NativeAd ad) {
        outer = this$1;
        this.source = source;
        this.ad = ad;
    }

    @Override
    public void onAdPaid(@androidx.annotation.NonNull AdValue adValue) {
        NativeAdEventCallback.super.onAdPaid(adValue);
        // Any failure while logging is swallowed, so it cannot escape the ad callback.
        try {
            ThemeUtils.logAdPaidEvent(outer.adapter.activity, adValue, source, ad.getResponseInfo(), ThemeUtils.NATIVE_AD_FORMAT, ad);
        } catch (Throwable throwable) {
        }
    }

    final NativeAd ad;
    final VideoRecyclerViewAdapter$35 outer;
    final String source;
}
