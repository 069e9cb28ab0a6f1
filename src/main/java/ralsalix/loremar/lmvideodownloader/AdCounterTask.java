/*
 * Counts download clicks and decides when to load and show a full-screen ad. doInBackground reads
 * the ad interval from remote config, increments a click counter kept in app preferences, and
 * reads whether the rewarded variant is enabled. onPostExecute runs afterwards and uses those
 * values to load an ad one click early and to show it on the click whose count is a multiple of
 * the interval.
 */
package ralsalix.loremar.lmvideodownloader;

import com.ixrovel.themelibrary.AppThemePrefrences;
import com.ixrovel.themelibrary.CoroutineThread;
import com.ixrovel.themelibrary.RemotConfigUtils;
import com.ixrovel.themelibrary.ThemeUtils;

class AdCounterTask extends CoroutineThread {

    final DownloadButtonClickListener clickListener;
    /**
     * These one-element arrays carry the values from doInBackground to onPostExecute; they stay 0
     * and false if the activity was not alive or a call threw.
     */
    final long[] adInterval = {0};
    final int[] adCounter = {0};
    final boolean[] useAlternateAd = {false};

    AdCounterTask(DownloadButtonClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void doInBackground() {
        try {
            if (ThemeUtils.isActivityAlive(clickListener.parent.activity)) {
                adInterval[0] = RemotConfigUtils.getInterstitialAdInterval();
                adCounter[0] = AppThemePrefrences.getInt(clickListener.parent.activity, "VD_INTERSTIAL_AD_COUNT", 0);
                AppThemePrefrences.putInt(clickListener.parent.activity, "VD_INTERSTIAL_AD_COUNT", ++adCounter[0]);
                useAlternateAd[0] = RemotConfigUtils.isAlternateAdEnabled();
            }
        } catch (Exception ignore) {}
    }

    @Override
    public void onPostExecute() {
        try {
            if (clickListener.parent.window != null) {
                // load the ad one download before it is due, show it when the count reaches the interval
                if ((adCounter[0] + 1) % adInterval[0] == 0) {
                    if (useAlternateAd[0]) {
                        clickListener.parent.window.loadRewardedAd();
                    } else {
                        clickListener.parent.window.loadInterstitialAd();
                    }
                }
                // With an interval of 3 and a stored count of 4, this click stores 5 and loads an
                // ad because 6 % 3 == 0; the next click stores 6 and shows it.
                if (adCounter[0] % adInterval[0] == 0) {
                    if (useAlternateAd[0]) {
                        clickListener.parent.window.showRewardedAd();
                    } else {
                        clickListener.parent.window.showInterstitialAd();
                    }
                }
            }
        } catch (Throwable ignore){}
    }
}
