package ralsalix.loremar.lmvideodownloader.browsing_feature;

import com.example.game_lib.GameThemeUtils;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback;

class BrowserWindow$34 implements InterstitialAdEventCallback {
   final BrowserWindow this$0;

   BrowserWindow$34(BrowserWindow window) {
      this.this$0 = window;
   }

   @Override
   public void onAdDismissedFullScreenContent() {
      InterstitialAdEventCallback.super.onAdDismissedFullScreenContent();
      // Clears the shared showing flag once the ad is dismissed.
      GameThemeUtils.isInterstitialShowing = false;
   }
}
