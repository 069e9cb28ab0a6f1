/*
 * Full-screen ad callback that, once an ad is dismissed, runs the base handling and then clears
 * the shared ThemeUtils flag marking an interstitial as showing.
 */
package com.ixrovel.music.hamburger;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.ixrovel.themelibrary.ThemeUtils;

class DismissCallback extends FullScreenContentCallback {
    final InterstitialListener listener;

    DismissCallback(InterstitialListener interstitialListener) {
        this.listener = interstitialListener;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        ThemeUtils.isInterstitialShowing=false;
    }
}
