/*
 * Sends each paid-revenue event of the deep-link interstitial to the shared revenue logger, along
 * with that ad's unit id, response info and the global ad-paid source.
 */
package ralsalix.loremar.lmvideodownloader;

import com.google.android.libraries.ads.mobile.sdk.common.AdValue;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback;
import com.ixrovel.themelibrary.ThemeUtils;

class DeepAdPaidCallback implements InterstitialAdEventCallback {
    final RocksDownloaderMainScreen outer;

    DeepAdPaidCallback(RocksDownloaderMainScreen activity) {
        outer = activity;
    }

    @Override
    public void onAdPaid(AdValue value) {
        InterstitialAdEventCallback.super.onAdPaid(value);
        // The ad is read through the screen field, so that field must still hold the ad when the
        // paid event arrives.
        ThemeUtils.logAdPaidRevenue(outer.getApplicationContext(), value, outer.mDeepInterstitialAd.getAdUnitId(),
                outer.mDeepInterstitialAd.getResponseInfo(), ThemeUtils.adPaidSource, outer.mDeepInterstitialAd);
    }
}
