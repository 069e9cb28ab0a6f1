/*
 * Receives the result of a native ad load for the bottom sheet. A loaded ad is stored on
 * MyApplication and then passed to BottomSheetUtility.showNativeAdWithDelay with the sheet view
 * and activity. A failed load is ignored.
 */
package ralsalix.loremar.lmvideodownloader;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd;
import com.velvodor.fenster.activity.MyApplication;
import com.ixrovel.themelibrary.NativeAdLoaderCallback;

class BottomSheetUtility$12 implements NativeAdLoaderCallback {
    final View view;
    final FragmentActivity activity;

    BottomSheetUtility$12(View view, FragmentActivity activity) {
        this.view = view;
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(NativeAd nativeAd) {
        MyApplication.setNativeAd(nativeAd);
        BottomSheetUtility.showNativeAdWithDelay(this.view, this.activity, nativeAd);
    }

    @Override
    public void onAdFailed() {
    }
}
