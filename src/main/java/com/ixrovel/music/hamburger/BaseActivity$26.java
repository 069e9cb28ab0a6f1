/*
 * Interstitial callback that, on dismissal, runs the interface default, posts
 * onPlayerBackPressed(null) to the UI thread, and clears GameThemeUtils.isInterstitialShowing.
 */
package com.ixrovel.music.hamburger;

import com.example.game_lib.GameThemeUtils;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback;

class BaseActivity$26 implements InterstitialAdEventCallback {
    final BaseActivity baseActivity;

    @Override
    public void onAdDismissedFullScreenContent() {
        InterstitialAdEventCallback.super.onAdDismissedFullScreenContent();
        baseActivity.runOnUiThread(() -> {
            // This runs on the UI thread
            clearAdReference();
        });
        // The flag is cleared on the callback's own thread right away, possibly before the posted
        // back handling runs.
        GameThemeUtils.isInterstitialShowing = false;
    }
    private void clearAdReference() {
        baseActivity.onPlayerBackPressed(null);
    }

    BaseActivity$26(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }
}
