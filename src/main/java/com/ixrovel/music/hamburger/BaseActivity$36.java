/*
 * Native-ad loader callback that stores a loaded ad on the activity and marks it loaded, then
 * binds it to whichever exit bottom sheets already exist. A failure only marks it not loaded.
 */
package com.ixrovel.music.hamburger;

import android.util.Log;

import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd;
import com.ixrovel.themelibrary.NativeAdLoaderCallback;

class BaseActivity$36 implements NativeAdLoaderCallback {
    final BaseActivity baseActivity;

    BaseActivity$36(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }

    @Override
    public void onAdLoaded(NativeAd nativeAd) {
        Log.d("sheetbug", "onAdLoaded:loadnativeads ");
        BaseActivity.setNativeAd(baseActivity, nativeAd);
        BaseActivity.setNativeAdLoaded(baseActivity, Boolean.TRUE);
        // Only sheets that exist at load time are handed the ad here; the stored ad and the loaded
        // flag keep it on the activity afterwards.
        if (BaseActivity.getExitBottomSheetNew(baseActivity) != null) {
            BaseActivity.getExitBottomSheetNew(baseActivity).bindNativeAd(nativeAd, baseActivity);
        }
        if (BaseActivity.getExitBottomSheetFeature(baseActivity) != null) {
            BaseActivity.getExitBottomSheetFeature(baseActivity).showNativeAd(BaseActivity.getNativeAd(baseActivity), baseActivity);
        }
    }

    @Override
    public void onAdFailed() {
        BaseActivity.setNativeAdLoaded(baseActivity, Boolean.FALSE);
        Log.d("sheetbug", "onAdFailedToLoad:native ");
    }
}
