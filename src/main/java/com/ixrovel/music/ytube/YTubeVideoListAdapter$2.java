package com.ixrovel.music.ytube;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Native-ad loaded callback for an adapter. Its body leaves the adapter's ad list and flags
 * unchanged.
 */
class YTubeVideoListAdapter$2 implements NativeAd.OnNativeAdLoadedListener {
    final YTubeVideoListAdapter adapter;

    YTubeVideoListAdapter$2(YTubeVideoListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
    }
}
