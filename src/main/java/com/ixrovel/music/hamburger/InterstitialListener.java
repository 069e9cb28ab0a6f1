/*
 * Receives the outcome of the interstitial load started by an InterstitialLoadTask, and reads that
 * task's activity, adReady flag and inflated loader view. Every outcome hides the loader when
 * adReady was set. A successful load also shows the ad, but only if the activity is still alive.
 */
package com.ixrovel.music.hamburger;

import androidx.annotation.NonNull;

import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd;
import com.ixrovel.themelibrary.ThemeUtils;
import com.ixrovel.themelibrary.AdLoader2;

class InterstitialListener extends AdLoader2.InterstitialLoadListener {
    final InterstitialLoadTask interstitialLoadTask;

    InterstitialListener(InterstitialLoadTask interstitialLoadTask) {
        this.interstitialLoadTask = interstitialLoadTask;
    }

    @Override
    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
        // A notification launch shows the fresh interstitial as soon as it arrives, once the
        // loader is out of the way.
        RecentAddActivity activity = interstitialLoadTask.activity;
        // runOnUiThread keeps the view change and show() on the main thread, whatever thread
        // delivers this callback.
        activity.runOnUiThread(() -> {
            if (interstitialLoadTask.adReady)
                activity.hideLoader(interstitialLoadTask.adView);
            // Skips showing when ThemeUtils reports that the activity is no longer alive, for
            // example because it closed during the load.
            if (ThemeUtils.isActivityAlive(activity))
                interstitialAd.show(activity);
        });
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        if (interstitialLoadTask.adReady)
            interstitialLoadTask.activity.hideLoader(interstitialLoadTask.adView);
    }

    @Override
    public void onAdDisabled() {
        if (interstitialLoadTask.adReady)
            interstitialLoadTask.activity.hideLoader(interstitialLoadTask.adView);
    }


}
