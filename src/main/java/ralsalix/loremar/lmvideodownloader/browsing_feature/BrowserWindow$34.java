/*
 * Runs the interface's default dismissal handling, then clears the shared flag marking an
 * interstitial as showing, so another interstitial can be shown later.
 */
package ralsalix.loremar.lmvideodownloader.browsing_feature;

import com.example.game_lib.GameThemeUtils;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback;

class BrowserWindow$34 implements InterstitialAdEventCallback {
   final BrowserWindow window;

   BrowserWindow$34(BrowserWindow window) {
      this.window = window;
   }

   @Override
   public void onAdDismissedFullScreenContent() {
      InterstitialAdEventCallback.super.onAdDismissedFullScreenContent();
      GameThemeUtils.isInterstitialShowing = false;
   }
}
