package com.ixrovel.music.ytube;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/**
 * Native-ad load listener tied to an adapter instance.
 */
class YTubeVideoListAdapter$1 extends AdListener {
    final YTubeVideoListAdapter adapter;

    YTubeVideoListAdapter$1(YTubeVideoListAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        // Only logs the failure under the "MainActivity" tag. Nothing in this method requests
        // another ad.
        super.onAdFailedToLoad(loadAdError);
        Log.e("MainActivity", "The previous native ad failed to load. Attempting to load another.");
    }
}
