/*
 * Keeps one shared holder for an interstitial ad taken from InterstitialAdPreloadedSnippets. Both
 * getters poll the preload queue only while no ad is held and loadAllowed is true. They clear
 * loadAllowed after a successful poll, so at most one ad is taken per permission. Callers set
 * loadAllowed to open the next poll and use setInterstitialAd to replace or clear the held ad.
 */
package com.ixrovel.themelibrary;

import com.google.android.libraries.ads.mobile.sdk.common.AdValue;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback;

/** Uses instance pattern to always ensure 1 instance.
 * */
public class EntryInterstitialSingletone {

    public InterstitialAd getInterstitialAd() {
        if (interstitialAd == null && loadAllowed) {
            InterstitialAdPreloadedSnippets interstitialAdPreloadedSnippets = InterstitialAdPreloadedSnippets.instance;
            if (interstitialAdPreloadedSnippets.hasPreloadedAd()) {
                InterstitialAd preloadedAd = interstitialAdPreloadedSnippets.pollInterstitialAd();
                if (preloadedAd != null) {
                    loadAllowed = false;

                    // Only this path attaches the paid-event callback; an ad obtained through
                    // fetchAd gets none here.
                    preloadedAd.setAdEventCallback(new InterstitialAdEventCallback() {
                        @Override
                        public void onAdPaid(AdValue adValue) {
                            InterstitialAdEventCallback.super.onAdPaid(adValue);
                            // The logging call needs a context, so a paid event that arrives with
                            // none available is dropped.
                            if(ThemeAppContextImpl.Companion.getContext() != null) {
                                ThemeUtils.logAdPaidEvent(ThemeAppContextImpl.Companion.getContext(), adValue, preloadedAd.getAdUnitId(), preloadedAd.getResponseInfo(), ThemeUtils.interstitialAdType,preloadedAd);
                            }
                        }
                    });
                    interstitialAd =preloadedAd  ;
                }
            }
        }


        return interstitialAd;
    }

    public InterstitialAd fetchAd() {
        if (interstitialAd == null && loadAllowed) {
            InterstitialAdPreloadedSnippets interstitialAdPreloadedSnippets = InterstitialAdPreloadedSnippets.instance;
            if (interstitialAdPreloadedSnippets.hasPreloadedAd()) {
                InterstitialAd preloadedAd = interstitialAdPreloadedSnippets.pollInterstitialAd();
                if (preloadedAd != null){
                    loadAllowed = false;
                    interstitialAd = preloadedAd  ;
                }
            }
        }


        return interstitialAd;
    }

    public void setInterstitialAd(InterstitialAd interstitialAd) {
        // Clearing the ad does not reset loadAllowed, so a new poll also needs loadAllowed set to
        // true again.
        this.interstitialAd = interstitialAd;
    }

    /**
     * Starts false, so no ad is polled until a caller sets it.
     */
    public void setInterstitial(InterstitialAd interstitialAd) {
        setInterstitialAd(interstitialAd);
    }

    public void setAdWrapper(InterstitialAd interstitialAd) {
        setInterstitialAd(interstitialAd);
    }

    public boolean loadAllowed = false;

    private InterstitialAd interstitialAd = null;

    private static EntryInterstitialSingletone instance;

    private EntryInterstitialSingletone() {

    }

    public static EntryInterstitialSingletone getInstance() {
        if (instance == null) {
            instance = new EntryInterstitialSingletone();
        }
        return instance;
    }
}
