/*
 * Reads ad settings in doInBackground, then acts on them in onPostExecute. It inflates the
 * activity's loader stub when an ad should show, then starts an interstitial load. That load's
 * AdLoadCallback reads showAd and activity back from this task.
 */
package com.ixrovel.music.notification;

import com.ixrovel.themelibrary.AdConfig;
import com.ixrovel.themelibrary.AdLoader2;
import com.ixrovel.themelibrary.CoroutineThread;

class AdLoadTask extends CoroutineThread {
    boolean showAd = false;
    private boolean adEnabled = true;
    private String adUnitId = "";
    final NotificationWVActivity activity;

    AdLoadTask(NotificationWVActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doInBackground() {
        this.adEnabled = AdConfig.isAdsEnabled(activity.getApplicationContext());
        this.adUnitId = AdConfig.getAdUnitId(activity.getApplicationContext());
        this.showAd = AdConfig.shouldShowAd(activity.getApplicationContext());
    }

    @Override
    public void onPostExecute() {
        // With ads disabled, nothing is loaded and no loader is inflated, so AdLoadCallback never
        // runs for this task.
        if (adEnabled) {
            // The loader is inflated only when the stub exists and still has a parent.
            if (showAd && activity.loaderStub != null && activity.loaderStub.getParent() != null) {
                activity.loaderStub.inflate();
            }

            AdLoader2.Loader.load(adUnitId, activity, new AdLoadCallback(this));
        }
    }
}
