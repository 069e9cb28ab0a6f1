/*
 * Receives the result of the interstitial load that AdLoadTask starts and acts on the task's
 * activity. On failure or when ads are disabled, it hides the loader that the task inflated. An ad
 * passed to onInterstitialLoaded is shown right away or stored in the shared entry holder.
 */
package com.ixrovel.music.notification;

import androidx.annotation.NonNull;

import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd;
import com.ixrovel.themelibrary.AdLoader2;
import com.ixrovel.themelibrary.EntryInterstitialSingletone;
import com.ixrovel.themelibrary.ThemeUtils;

class AdLoadCallback extends AdLoader2.Callback {
    final AdLoadTask task;

    AdLoadCallback(AdLoadTask task) {
        this.task = task;
    }

    @Override
    public void onAdDisabled() {
        // The task inflates the loader only when showAd is true, so only then is there a loader to
        // hide.
        if (task.showAd) {
            task.activity.hideLoader();
        }
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
        // Runs the base class handling first, then hides the loader as in onAdDisabled.
        super.onAdFailedToLoad(adError);
        if (task.showAd) {
            task.activity.hideLoader();
        }
    }

    @Override
    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
    }

    /**
     * Static entry point through which a loaded ad reaches the private show-or-store logic.
     */
    public static void onInterstitialLoaded(AdLoadCallback callback, InterstitialAd ad) {
        callback.showInterstitial(ad);
    }

    private void showInterstitial(InterstitialAd interstitialAd) {
        // Shows the ad only while the activity is valid and active; otherwise the ad goes to the
        // shared holder. adShowing stays true until AdDismissCallback clears it.
        if (ThemeUtils.isActivityValid(task.activity) && task.activity.isActive && interstitialAd != null) {
            interstitialAd.setAdEventCallback(new AdDismissCallback(this));
            ThemeUtils.adShowing = true;
            interstitialAd.show(task.activity);
        } else {
            EntryInterstitialSingletone.getInstance().setInterstitialAd(interstitialAd);
        }
    }
}
