/*
 * Native ad callback for the video list. A loaded ad is handed to the fragment; a failure is
 * logged and, only when no ad is already shown, reported as a load_failed event.
 */
package com.ixrovel.music.fragments;

import android.util.Log;

import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd;
import com.ixrovel.themelibrary.NativeAdLoaderCallback;

class VideoListFragment$24 implements NativeAdLoaderCallback
{
    final VideoListFragment this$0;

    VideoListFragment$24(final VideoListFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onAdFailed() {
        Log.d("CpAdsEngine", "onAdFailed: video ZRP");
        if (!VideoListFragment.isAdShown(this.this$0)) {
            VideoListFragment.logAdEvent(this.this$0, "load_failed");
        }
    }

    @Override
    public void onAdLoaded(final NativeAd ad) {
        VideoListFragment.onNativeAdLoaded(this.this$0, ad);
    }
}
