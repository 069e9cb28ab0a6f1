/*
 * Interstitial event callback that, on dismissal, passes the ad's mediation adapter class name to
 * the activity's onPlayerBackPressed, then clears the shared CommonUtils.isAdShowing flag.
 */
package com.ixrovel.music.hamburger;

import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback;
import com.ixrovel.themelibrary.CommonUtils;

class InterstitialDismissCallback implements InterstitialAdEventCallback {

    final BaseActivity activity;

    final InterstitialAd ad;

    InterstitialDismissCallback(BaseActivity instance, InterstitialAd mInterstitialAd) {
        activity = instance;
        ad = mInterstitialAd;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // When getResponseInfo returns null, the activity receives null instead of an adapter
        // name.
        activity.onPlayerBackPressed(ad.getResponseInfo() != null ? ad.getResponseInfo().getMediationAdapterClassName() : null);
        CommonUtils.isAdShowing = false;
    }
}
