/*
 * Reports revenue when the interstitial loaded by InterstitialLoadTask is paid. It forwards the ad
 * value, the ad's unit id and response info, and the shared ThemeUtils.adPlacement to the ad-paid
 * logger.
 */
package com.ixrovel.music.fragments;

import com.google.android.libraries.ads.mobile.sdk.common.AdValue;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback;
import com.ixrovel.themelibrary.ThemeAppContextImpl;
import com.ixrovel.themelibrary.ThemeUtils;

class InterstitialPaidCallback implements InterstitialAdEventCallback {
    final InterstitialLoadTask loadTask;

    InterstitialPaidCallback(InterstitialLoadTask rThis) {
        loadTask = rThis;
    }

    @Override
    public void onAdPaid(AdValue value) {
        // The task's ad is non-null here, because InterstitialLoadTask attaches this callback only
        // after a successful fetch.
        InterstitialAdEventCallback.super.onAdPaid(value);
        ThemeUtils.logAdPaidEvent(ThemeAppContextImpl.Companion.getContext(), value, loadTask.interstitialAd
                .getAdUnitId(),
                loadTask.interstitialAd.getResponseInfo(), ThemeUtils.adPlacement, loadTask.interstitialAd);
    }
}
