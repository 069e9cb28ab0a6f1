/*
 * Decides how leaving the sites screen goes on. The background step copies exitAdShown into the
 * shared flags array, logs exit analytics events and works out whether a new interstitial may be
 * cached. The post step then either shows the deep-link interstitial, leaving the caching to
 * ExitAdDismissCallback, or caches at once.
 */
package ralsalix.loremar.lmvideodownloader;

import com.ixrovel.themelibrary.CoroutineThread;
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils;
import com.ixrovel.themelibrary.ThemeUtils;

class ExitAdCheckTask extends CoroutineThread {
    final RocksDownloaderMainScreen outer;
    /**
     * ExitAdDismissCallback reads this after the ad closes, so it must be set before the ad is
     * shown.
     */
    boolean shouldShowAd = false;
    // flags[0]: whether the deep link interstitial is shown on exit
    final boolean[] flags;

    ExitAdCheckTask(RocksDownloaderMainScreen activity, boolean[] flags) {
        this.outer = activity;
        this.flags = flags;
    }

    @Override
    public void doInBackground() {
        if (ThemeUtils.isActivityAlive(outer)) {
            // Written into the caller's array so the caller sees it too; if the activity is not
            // alive, the slot keeps its earlier value.
            flags[0] = outer.exitAdShown;
            if (flags[0]) {
                FirebaseAnalyticsUtils.logSelectItemWithKey(outer.getApplicationContext(),
                        "EXIT_FORM_SITES_SHOW_AD_DEEP", "EXIT_FORM_SITES_SOURCE", "deep_LinkData");
            }
            FirebaseAnalyticsUtils.logSelectItemWithKey(outer.getApplicationContext(),
                    "EXIT_FORM_SITES", "EXIT_FORM_SITES_SOURCE", "deep_LinkData");
        }
        shouldShowAd = RocksDownloaderMainScreen.isInterstitialPreloadEnabled(outer) &&
                RocksDownloaderMainScreen.canShowInterstitialAd(outer);
    }

    @Override
    public void onPostExecute() {
        if (ThemeUtils.isActivityAlive(outer)) {
            RocksDownloaderMainScreen.hideLoadingView(outer);
            if (flags[0]) {
                outer.showInterstitialAdOnBackFromScreen(new ExitAdDismissCallback(ExitAdCheckTask.this), outer.mDeepInterstitialAd);
            } else {
                outer.cacheDeeplinkDownloaderIntersAdOpenBaseScreen(shouldShowAd);
            }
        }
    }
}
