/*
 * Native-ad load callback for a browser window. On failure, it shows a cross-promotion on the
 * anchor view, but only when the window holds no native ad and none is pending. On success, it
 * stores the ad in the window and pushes it to the video list when that list exists. It also
 * attaches the ad to the anchor on the UI thread and caches it in the application.
 */
package ralsalix.loremar.lmvideodownloader.browsing_feature;

import android.util.Log;
import android.view.View;

import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd;
import com.velvodor.fenster.activity.MyApplication;
import com.ixrovel.themelibrary.NativeAdLoaderCallback;

class BrowserWindow$7 implements NativeAdLoaderCallback {
   final BrowserWindow this$0;
   final View val$anchorView;

   BrowserWindow$7(BrowserWindow window, View anchorView) {
      this.this$0 = window;
      this.val$anchorView = anchorView;
   }

   private void attachNativeAd(View view, NativeAd ad) {
      BrowserWindow.populateNativeAdStatic(this.this$0, view, ad);
   }

   @Override
   public void onAdFailed() {
      // The cross-promotion appears only if the anchor exists, no ad was already stored and no
      // other request is pending.
      if (this.val$anchorView != null && BrowserWindow.getNativeAd(this.this$0) == null && !BrowserWindow.isAdPending(this.this$0)) {
         Log.d("CpAdsEngine", "onAdFailed: browser exit sheet");
         BrowserWindow.showCrossPromoStatic(this.this$0, this.val$anchorView, "load_failed");
      }

   }

   @Override
   public void onAdLoaded(NativeAd ad) {
      try {
         // A late callback does nothing once the window is detached or has lost its activity or
         // view.
         if (this.this$0.isAdded() && this.this$0.getActivity() != null && this.this$0.getView() != null) {
            BrowserWindow.setNativeAd(this.this$0, ad);
            if (BrowserWindow.getVideoList(this.this$0) != null) {
               BrowserWindow.getVideoList(this.this$0).updateNativeAd(ad);
            }

            // The ad is attached only to an anchor still in a window; it is posted to the UI
            // thread because it changes views.
            if (this.val$anchorView != null && this.val$anchorView.isAttachedToWindow() && this.this$0.getActivity() != null) {
               this.this$0.getActivity().runOnUiThread(() -> {
                  this.attachNativeAd(this.val$anchorView, ad);
               });
            }

            // The ad is cached even when it could not be attached to the anchor.
            MyApplication.cacheNativeAd(ad);
         }
      } catch (Throwable ignored) {
      }

   }
}
