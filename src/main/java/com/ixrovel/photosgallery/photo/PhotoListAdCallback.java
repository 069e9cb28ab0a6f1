/*
 * Passes the result of a native ad load to a PhotoListFragment through its static accessors. On
 * failure it marks the fragment and its adapter as failed and refreshes the list. On success it
 * stores the ad in the fragment, MyApplication and SmallNativeAdManager, then hands it to the
 * adapter.
 */
package com.ixrovel.photosgallery.photo;

import android.util.Log;

import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd;
import com.velvodor.fenster.activity.MyApplication;
import com.ixrovel.themelibrary.NativeAdLoaderCallback;
import com.ixrovel.themelibrary.SmallNativeAdManager;

class PhotoListAdCallback implements NativeAdLoaderCallback {

    final PhotoListFragment fragment;

    PhotoListAdCallback(PhotoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdFailed() {
        Log.d("CpAdsEngine", "onAdFailed: photo list");
        // Set before the adapter check, so the failure is recorded even when no adapter exists
        // yet.
        PhotoListFragment.setAdLoadFailed(fragment, true);
        if (PhotoListFragment.getPhotoAdapter(fragment) != null) {
            PhotoListFragment.getPhotoAdapter(fragment).setAdState("load_failed");
            PhotoListFragment.getPhotoAdapter(fragment).setAdFailed(true);
            if (PhotoListFragment.getPhotoRecycler(fragment) != null) {
                // The refresh is posted to the RecyclerView's queue instead of running inline, so
                // the adapter is looked up again inside the lambda.
                PhotoListFragment.getPhotoRecycler(fragment).post(() -> {
                    if (PhotoListFragment.getPhotoAdapter(fragment) != null) {
                        PhotoListFragment.getPhotoAdapter(fragment).notifyDataSetChanged();
                    }
                });
            } else {
                PhotoListFragment.getPhotoAdapter(fragment).notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onAdLoaded(NativeAd nativeAd) {
        // Stored even when there is no adapter yet; the adapter gets the fragment's stored copy.
        PhotoListFragment.setNativeAd(fragment, nativeAd);
        MyApplication.setSmallNativeAd(nativeAd);
        SmallNativeAdManager.setAd(nativeAd);
        if (PhotoListFragment.getPhotoAdapter(fragment) != null) {
            PhotoListFragment.getPhotoAdapter(fragment).setNativeAd(PhotoListFragment.getNativeAd(fragment));
            PhotoListFragment.getPhotoAdapter(fragment).notifyDataSetChanged();
        }
    }
}
