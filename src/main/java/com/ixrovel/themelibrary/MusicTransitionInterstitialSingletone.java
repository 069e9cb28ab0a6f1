/*
 * Holds one process-wide InterstitialAd slot in an eagerly created instance. Callers store and
 * read the ad through the getter and setter, and nothing here loads, shows or clears it.
 */
package com.ixrovel.themelibrary;

import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd;

public class MusicTransitionInterstitialSingletone {
    /**
     * The instance is built when the class loads, so getInstance returns it without creating
     * another.
     */
    private static MusicTransitionInterstitialSingletone instance = new MusicTransitionInterstitialSingletone();

    private InterstitialAd interstitialAd = null;

    private MusicTransitionInterstitialSingletone() {
    }

    /**
     * Alias of getInstance that returns the same object.
     */
    public static MusicTransitionInterstitialSingletone getMusicTransitionInterstitialSingletone() {
        return getInstance();
    }

    public static MusicTransitionInterstitialSingletone getInstance() {
        if (instance == null) {
            instance = new MusicTransitionInterstitialSingletone();
        }
        return instance;
    }

    public InterstitialAd getInterstitialAd()
    {
       return interstitialAd;
    }

    public void setInterstitialAd(InterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
    }
}
