package com.ixrovel.themelibrary;

import com.google.android.gms.ads.interstitial.InterstitialAd;

/**
 * Process-wide holder of an interstitial that was loaded but could not be shown at once, so the
 * next screen that needs one can use it instead of loading again.
 */
public final class AppConfig {

    private static final AppConfig INSTANCE = new AppConfig();

    private InterstitialAd interstitialAd;

    private AppConfig() {
    }

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public synchronized InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    public synchronized void setInterstitialAd(InterstitialAd ad) {
        interstitialAd = ad;
    }

    /** Keeps {@code ad} for later use (replacing an older cached ad). */
    public void cacheAd(InterstitialAd ad) {
        setInterstitialAd(ad);
    }
}
