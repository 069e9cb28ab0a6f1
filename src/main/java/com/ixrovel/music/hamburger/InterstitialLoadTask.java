/*
 * Reads the interstitial switch, ad unit id and loader setting off the main thread. Back on the
 * main thread, it inflates the loader stub when asked to and starts the load with an
 * InterstitialListener bound to this task. That listener later reads adReady and adView to hide
 * the loader.
 */
package com.ixrovel.music.hamburger;

import android.view.View;

import com.ixrovel.themelibrary.AdConfig;
import com.ixrovel.themelibrary.AdLoader2;
import com.ixrovel.themelibrary.CoroutineThread;

class InterstitialLoadTask extends CoroutineThread {
    final RecentAddActivity activity;
    private boolean adEnabled = true;
    private String adUnitId = "";
    boolean adReady = false;
    View adView;

    InterstitialLoadTask(RecentAddActivity recentAddActivity) {
        this.activity = recentAddActivity;
    }

    @Override
    public void doInBackground() {
        adEnabled = AdConfig.isInterstitialEnabled(activity.getApplicationContext());
        adUnitId = AdConfig.getInterstitialAdUnitId(activity.getApplicationContext());
        adReady=AdConfig.showAdLoader(activity.getApplicationContext());
    }

    @Override
    public void onPostExecute() {
        if (adEnabled) {
            // adView stays null when the stub is missing, so hideLoader then skips cancelling the
            // animation.
            if (adReady && activity.loaderStub!=null)
            adView=activity.loaderStub.inflate();
            AdLoader2.Companion.loadInterstitial(adUnitId, activity, new InterstitialListener(this));
        }
    }
}
