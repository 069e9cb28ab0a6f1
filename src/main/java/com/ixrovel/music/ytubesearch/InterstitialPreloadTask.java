/*
 * Preloads an interstitial ad in two phases. doInBackground reads two values from AdConfig:
 * whether interstitials are enabled and which ad unit id to use. onPostExecute then starts the
 * load through AdLoader2 with the application context, but only when interstitials are enabled and
 * the id is non-empty. The two fields carry these values from the first phase to the second.
 */
package com.ixrovel.music.ytubesearch;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd;
import com.ixrovel.themelibrary.AdConfig;
import com.ixrovel.themelibrary.AdLoader2;
import com.ixrovel.themelibrary.CoroutineThread;

class InterstitialPreloadTask extends CoroutineThread
{
    private boolean preloadAdsEnabled = true;
    private String preloadAdId = "";
    final WebViewActivity activity;

    InterstitialPreloadTask(WebViewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void doInBackground()
    {
        preloadAdsEnabled = AdConfig.isInterstitialEnabled(activity.getApplicationContext());
        preloadAdId = AdConfig.getInterstitialAdUnitId(activity.getApplicationContext());
    }

    @Override
    public void onPostExecute()
    {
        if (preloadAdsEnabled && !TextUtils.isEmpty(preloadAdId))
        {
           AdLoader2.Companion.loadInterstitialAd(preloadAdId, activity.getApplicationContext(), new AdLoader2.InterstitialLoadCallback() {
                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError)
                {
                    // A failed load only reaches the base callback's handling, and a successful
                    // load does nothing in this class.
                    super.onAdFailedToLoad(loadAdError);
                }

                @Override
                public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {}
            });
        }

    }
}
