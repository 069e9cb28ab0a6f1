/*
 * Continues the exit flow after the deep-link interstitial is dismissed. On the UI thread it
 * clears the screen's ad reference and caches the next ad, using the decision ExitAdCheckTask
 * computed.
 */
package ralsalix.loremar.lmvideodownloader;

import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback;

class ExitAdDismissCallback implements InterstitialAdEventCallback {
    final ExitAdCheckTask task;

    ExitAdDismissCallback(ExitAdCheckTask exitAdCheckTask) {
        this.task = exitAdCheckTask;
    }

    private void onDeepAdDismissed() {
        task.outer.mDeepInterstitialAd = null;
        task.outer.cacheDeeplinkDownloaderIntersAdOpenBaseScreen(task.shouldShowAd);
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        InterstitialAdEventCallback.super.onAdDismissedFullScreenContent();
        task.outer.runOnUiThread(this::onDeepAdDismissed);
    }
}
