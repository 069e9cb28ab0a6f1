/*
 * Receives each native ad the Google Mobile Ads SDK finishes loading, holding the playlist adapter
 * reference supplied when the listener is constructed.
 */
package com.ixrovel.music.ytube.playlist;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Receives loaded {@link NativeAd}s; loaded ads are currently ignored.
 */
class AdLoadedListener implements NativeAd.OnNativeAdLoadedListener {

    final YTubeplaylistItemRecyclerViewAdapter adapter;

    AdLoadedListener(YTubeplaylistItemRecyclerViewAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {

    }
}
