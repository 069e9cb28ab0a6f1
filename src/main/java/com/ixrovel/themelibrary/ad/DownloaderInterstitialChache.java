/*
 * Keeps one interstitial ad in a static field shared by every caller, behind an eagerly created
 * single instance.
 */
package com.ixrovel.themelibrary.ad;

import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd;

public class DownloaderInterstitialChache {


    public static InterstitialAd cachedAd;

    private static DownloaderInterstitialChache instance = new DownloaderInterstitialChache();

    // private constructor to prevent client from instantiating.
    private DownloaderInterstitialChache() {

      //private constructor
        }

    public static DownloaderInterstitialChache getInstance() {

        // The instance is created at class load, so this branch normally just returns it.
        if (instance != null){
            return instance;
        } else {
            instance =  new DownloaderInterstitialChache();
            return instance;
        }
    }

    /** When the cached ad was stored (ms); an old ad is reloaded rather than shown. */
    public static long cacheTime;

    public void setCacheTime(long time) {
        cacheTime = time;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public InterstitialAd getCachedAd() {
        return cachedAd;
    }

    public void setCachedAd(InterstitialAd interstitialAd) {
        // Writes the static field, so every reader of cachedAd sees this ad.
        cachedAd = interstitialAd;
    }

 }
