/*
 * Clears the shared ThemeUtils.adShowing flag once a full-screen interstitial shown by
 * AdLoadCallback is dismissed, so other code sees no ad on screen.
 */
package com.ixrovel.music.notification;

import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback;
import com.ixrovel.themelibrary.ThemeUtils;

class AdDismissCallback implements InterstitialAdEventCallback {
    final AdLoadCallback adLoadCallback;
    AdDismissCallback(AdLoadCallback adLoadCallback) {
        this.adLoadCallback = adLoadCallback;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        ThemeUtils.adShowing = false;
    }
}
