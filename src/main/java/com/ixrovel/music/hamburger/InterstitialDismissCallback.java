package com.ixrovel.music.hamburger;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.ixrovel.themelibrary.CommonUtils;

class InterstitialDismissCallback extends FullScreenContentCallback {

    final BaseActivity activity;

    final InterstitialAd ad;

    InterstitialDismissCallback(BaseActivity instance, InterstitialAd mInterstitialAd) {
        activity = instance;
        ad = mInterstitialAd;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        // Passes the serving mediation adapter's class name to the back handling; the ad-showing
        // flag is cleared only after that call returns.
        activity.onBackPressedWithAd(ad.getResponseInfo().getMediationAdapterClassName());
        CommonUtils.isAdShowing = false;
    }
}
