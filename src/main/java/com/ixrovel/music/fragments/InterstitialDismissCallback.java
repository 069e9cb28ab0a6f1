/*
 * Continues to private space once a shown interstitial closes. It clears the global ad-showing
 * flag, then passes false as the second argument, unlike the no-ad path in InterstitialLoadTask,
 * which passes true.
 */
package com.ixrovel.music.fragments;

import com.example.game_lib.GameThemeUtils;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback;

class InterstitialDismissCallback implements InterstitialAdEventCallback {
    final InterstitialLoadTask loadTask;

    InterstitialDismissCallback(InterstitialLoadTask rThis) {
    loadTask = rThis;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        InterstitialAdEventCallback.super.onAdDismissedFullScreenContent();
        GameThemeUtils.isAdShowing = false;
        VideoFolderRecyclerViewAdapter.onPrivateSpaceClickOf(loadTask.clickListener.tuple.adapter, false);
    }
}
