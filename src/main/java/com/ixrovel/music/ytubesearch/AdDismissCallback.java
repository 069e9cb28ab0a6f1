/*
 * Reacts when a full-screen interstitial is closed. It clears the shared
 * CommonUtils.isInterstitialShowing flag, then leaves the screen through
 * WebViewActivity.superOnBackPressed and skips that activity's own back handling.
 */
package com.ixrovel.music.ytubesearch;

import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback;
import com.ixrovel.themelibrary.CommonUtils;

class AdDismissCallback implements InterstitialAdEventCallback
{
    final WebViewActivity webViewActivity;
    AdDismissCallback(WebViewActivity webViewActivity)
    {
        this.webViewActivity = webViewActivity;
    }

    @Override
    public void onAdDismissedFullScreenContent()
    {
        CommonUtils.isInterstitialShowing = false;
        webViewActivity.superOnBackPressed();
    }
}
