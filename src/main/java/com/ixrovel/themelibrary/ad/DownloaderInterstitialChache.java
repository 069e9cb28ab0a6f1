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

    public void setCachedAd(InterstitialAd interstitialAd) {
        // Writes the static field, so every reader of cachedAd sees this ad.
        cachedAd = interstitialAd;
    }

 }
