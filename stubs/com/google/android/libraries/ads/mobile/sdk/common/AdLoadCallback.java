// Stand-in for the Google Mobile Ads next-gen SDK (not served): hears how an ad load ended (here always with no fill).
package com.google.android.libraries.ads.mobile.sdk.common;

public interface AdLoadCallback<T> {
    default void onAdLoaded(T ad) {
    }

    default void onAdFailedToLoad(LoadAdError adError) {
    }
}
