// Stand-in for the Google Mobile Ads SDK API (play-services-ads-api, not served): hears how a full-screen ad load ended (here always with no fill).
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
