/*
 * Reacts to native ads from the Google Mobile Ads SDK that fail to load by writing an error-level
 * entry to the Android log, keeping the playlist adapter passed at construction.
 */
package com.ixrovel.music.ytube.playlist;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/**
 * Logs a message when a native ad fails to load.
 */
class AdFailureListener extends AdListener {

    final YTubeplaylistItemRecyclerViewAdapter adapter;

    AdFailureListener(YTubeplaylistItemRecyclerViewAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        // The LoadAdError's details are not added to the logged text.
        Log.e("MainActivity", "The previous native ad failed to load. Attempting to"
                + " load another.");
    }
}
