package com.ixrovel.music;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback;
import com.ixrovel.themelibrary.BaseActivityParent;

/**
 * Opened by AppOpenManager when the app comes back to the foreground and an interstitial is ready:
 * it shows that interstitial and closes itself when the ad is gone or cannot be shown.
 */
public class InterstitialBreak extends BaseActivityParent {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean shown = showLoadedEntryInterstitial(new InterstitialAdEventCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                finish();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull FullScreenContentError fullScreenContentError) {
                finish();
            }
        }, true, "app_open_break", true);
        if (!shown) {
            finish();
        }
    }
}
