/*
 * Loader callback for the video list's native ads. A loaded ad goes to handleNativeAd through
 * UtilsKt.runWithActivity and is always added to nativeAds. When the list has videos, the ad also
 * gets a paid-event callback, the adapter is marked as having a native ad, and the list is
 * refreshed. The refresh is immediate when delay is under 100, otherwise it is posted through a
 * Handler. A failed load logs and schedules cross promotions instead.
 */
package com.ixrovel.music.fragments;

import android.os.Handler;
import android.util.Log;

import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdLoaderCallback;
import com.velvodor.fenster.activity.MyApplication;
import com.ixrovel.themelibrary.UtilsKt;

import kotlin.Unit;

class VideoRecyclerViewAdapter$35 implements NativeAdLoaderCallback {
    private Unit handleNativeAd(final NativeAd ad, String source, long delay) {
        // The ad is added before the empty-list check, so nativeAds grows even when no refresh
        // follows.
        adapter.nativeAds.add(ad);
        if (adapter.videoList != null && adapter.videoList.size() > 0) {
            ad.setAdEventCallback(new VideoRecyclerViewAdapter$35$1(this, source, ad));
            MyApplication.l(ad);
            VideoRecyclerViewAdapter.setNativeLoaded(adapter, true);
            // delay is the postDelayed time in milliseconds. For example, 50 refreshes now, while
            // 500 posts $35$2 to run half a second later.
            if (delay < 100L) {
                if (VideoRecyclerViewAdapter.getRecyclerView(adapter) != null) {
                    if (!VideoRecyclerViewAdapter.getRecyclerView(adapter).isComputingLayout())
                        try {
                            adapter.notifyDataSetChanged();
                        } catch (Throwable e) {
                        }
                }
            } else {
                // The no-argument Handler binds to the calling thread's looper, so this must run
                // on a thread that has one.
                new Handler().postDelayed(new VideoRecyclerViewAdapter$35$2(this), delay);
            }
        }
        // Returns null to satisfy the Unit-returning lambda; callers do not use the value.
        return null;
    }

    VideoRecyclerViewAdapter$35(VideoRecyclerViewAdapter videoRecyclerViewAdapter, String str, long j) {
        this.adapter = videoRecyclerViewAdapter;
        this.source = str;
        this.delay = j;
    }

    @Override
    public void onAdFailedToLoad(@androidx.annotation.NonNull LoadAdError error) {
        NativeAdLoaderCallback.super.onAdFailedToLoad(error);
        Log.d("CpAdsEngine", "onAdFailed: video list native");
        VideoRecyclerViewAdapter.scheduleCrossPromos(this.adapter, "load_failed");
    }

    @Override
    public void onNativeAdLoaded(@androidx.annotation.NonNull final NativeAd ad) {
        NativeAdLoaderCallback.super.onNativeAdLoaded(ad);
        UtilsKt.runWithActivity(adapter.activity, () -> handleNativeAd(ad, source, delay));

    }

    final long delay;
    final String source;
    final VideoRecyclerViewAdapter adapter;
}
