package com.ixrovel.themelibrary.listener;

import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd;

/**
 * Result of the splash/entry interstitial load. Hosts name their handlers differently, so each
 * callback forwards down a chain to the one overridden:
 * loaded: onInterstitialLoaded → onInterstitialAdLoaded → onAdReady;
 * failed: onInterstitialFailed → onAdFailedToLoadAtSplash.
 */
public interface InterstitialLoadListerner {

    default void onInterstitialLoaded(InterstitialAd interstitialAd, String adType) {
        onInterstitialAdLoaded(interstitialAd, adType);
    }

    default void onInterstitialAdLoaded(InterstitialAd interstitialAd, String adType) {
        onAdReady(interstitialAd, adType);
    }

    default void onAdReady(InterstitialAd interstitialAd, String adType) {
    }

    /** @param adRequired whether the host still needs an ad (e.g. to try a fallback format) */
    default void onInterstitialFailed(boolean adRequired) {
        onAdFailedToLoadAtSplash(adRequired);
    }

    default void onAdFailedToLoadAtSplash(boolean adRequired) {
    }
}
