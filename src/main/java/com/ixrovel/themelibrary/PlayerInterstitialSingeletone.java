/*
 * Lazily creates one shared holder for an interstitial ad. getInterstitialAd fills the slot from
 * InterstitialAdPreloadedSnippets only when it is empty and shouldLoad is true, attaches a
 * paid-event callback, and caches the ad until setInterstitialAd replaces it. Callers set
 * shouldLoad to request an ad, and the next read takes a preloaded one.
 */
package com.ixrovel.themelibrary;

import androidx.annotation.NonNull;

import com.google.android.libraries.ads.mobile.sdk.common.AdValue;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback;

public class PlayerInterstitialSingeletone {
    private static PlayerInterstitialSingeletone instance;

    private InterstitialAd interstitialAd = null;
    /**
     * Must be set true before a read can take a preloaded ad, and is reset to false once one is
     * taken.
     */
    public boolean shouldLoad = false;

    private PlayerInterstitialSingeletone() {
    }

    public static PlayerInterstitialSingeletone getPlayerInterstitialSingeletone() {
        return getInstance();
    }

    public static PlayerInterstitialSingeletone getInstance() {
        if (instance == null) {
            instance = new PlayerInterstitialSingeletone();
        }
        return instance;
    }

    public InterstitialAd getInterstitialAd() {
        // A held ad is returned as is, whatever shouldLoad is.
        if (interstitialAd == null && shouldLoad) {
            InterstitialAdPreloadedSnippets snippets = InterstitialAdPreloadedSnippets.INSTANCE;
            if (snippets.isAdAvailable()) {
                InterstitialAd ad = snippets.pollInterstitialAd();
                // If the poll yields nothing, shouldLoad stays true so the next call tries again;
                // the return value here is still null.
                if (ad == null) {
                    return interstitialAd;
                }
                shouldLoad = false;
                // Each paid impression is reported through ThemeUtils.trackPaidAdImpression with
                // the ad's unit id and response info, and it is skipped when no app context is
                // set.
                ad.setAdEventCallback(new InterstitialAdEventCallback() {
                            @Override
                            public void onAdPaid(@NonNull AdValue value) {
                                InterstitialAdEventCallback.super.onAdPaid(value);
                                ThemeAppContextImpl.Companion companion = ThemeAppContextImpl.companion;
                                if (companion.getAppContext() != null) {
                                    ThemeUtils.trackPaidAdImpression(companion.getAppContext(), value, ad.getAdUnitId(), ad.getResponseInfo(), ThemeUtils.interstitialAdType, ad);
                                }
                            }
                        }
                );
                this.interstitialAd = ad;
            }
        }
        return interstitialAd;
    }


    /**
     * Setting null empties the slot, so a later read with shouldLoad true can take a fresh
     * preloaded ad.
     */
    public void setInterstitialAd(InterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
    }
}
