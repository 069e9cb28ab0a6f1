package com.ixrovel.music.hamburger;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.ixrovel.themelibrary.AdLoader2;

/**
 * Does nothing on a successful load. The loader is hidden only on failure or when ads are
 * disabled.
 */
class InterstitialListener extends AdLoader2.InterstitialLoadListener {
    final InterstitialLoadTask interstitialLoadTask;

    InterstitialListener(InterstitialLoadTask interstitialLoadTask) {
        this.interstitialLoadTask = interstitialLoadTask;
    }

    @Override
    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {


    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        // The loader was inflated only when adReady was true, so there is nothing to hide
        // otherwise.
        if (interstitialLoadTask.adReady)
            interstitialLoadTask.activity.hideLoader(interstitialLoadTask.adView);
    }

    @Override
    public void onAdDisabled() {
        if (interstitialLoadTask.adReady)
            interstitialLoadTask.activity.hideLoader(interstitialLoadTask.adView);
    }


}
