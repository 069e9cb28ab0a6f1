/*
 * Tracks the deep-link interstitial's lifecycle. On dismissal it clears the stored ad, resets the
 * global ad-showing flag and shows the browser container on the UI thread. On a show failure it
 * only drops the ad reference and leaves the flag and container as they were.
 */
package ralsalix.loremar.lmvideodownloader;

import com.example.game_lib.GameThemeUtils;
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback;

class DeepAdEventCallback implements InterstitialAdEventCallback {
    final RocksDownloaderMainScreen outer;

    DeepAdEventCallback(RocksDownloaderMainScreen activity) {
        outer = activity;
    }


    private void resetDeepAdState() {
        outer.mDeepInterstitialAd = null;
        GameThemeUtils.isAdShowing = false;
        RocksDownloaderMainScreen.showBrowserContainerFromAd(outer);
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        InterstitialAdEventCallback.super.onAdDismissedFullScreenContent();
        outer.runOnUiThread(this::resetDeepAdState);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(FullScreenContentError error) {
        InterstitialAdEventCallback.super.onAdFailedToShowFullScreenContent(error);
        // Cleared directly on the callback's thread, unlike the dismiss path, which posts to the
        // UI thread.
        outer.mDeepInterstitialAd = null;
    }
}
