/*
 * Reads three remote-config values off the main thread, then loads an interstitial for a
 * FullScreenPhotos screen. doInBackground fills adsEnabled, adUnitId and interstitialEnabled.
 * onPostExecute stops when ads are off; otherwise it inflates the activity's loader stub if the
 * new flow is on and requests the ad. A loaded ad is shown at once only when the activity is
 * alive, the new flow is on and canShowAd allows it; otherwise it is parked in
 * EntryInterstitialSingletone. A failed load falls back first to the backfill interstitial and
 * then to the full-screen native ad.
 */
package com.ixrovel.photosgallery;

import androidx.annotation.NonNull;

import com.example.game_lib.GameThemeUtils;
import com.example.game_lib.InterstitialAdDisplayUtils;
import com.google.android.libraries.ads.mobile.sdk.common.AdValue;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback;
import com.ixrovel.themelibrary.CoroutineThread;
import com.ixrovel.themelibrary.EntryInterstitialSingletone;
import com.ixrovel.themelibrary.FullScreenNativeAdUtils;
import com.ixrovel.themelibrary.InterstitialAdAsBackFillContainer;
import com.ixrovel.themelibrary.InterstitialAdUtils;
import com.ixrovel.themelibrary.RemotConfigUtils;
import com.ixrovel.themelibrary.ThemeUtils;
import com.ixrovel.themelibrary.ui.AppProgressDialog;

class FullScreenPhotos$6 extends CoroutineThread {

    /**
     * Serves both as the context for loading and as the target of FullScreenPhotos' static
     * helpers.
     */
    final FullScreenPhotos photos;

    FullScreenPhotos$6(final FullScreenPhotos fullScreenPhotos) {
        this.photos = fullScreenPhotos;
        // Starting values that doInBackground overwrites before onPostExecute reads them.
        this.adsEnabled = true;
        this.interstitialEnabled = false;
        this.adUnitId = "";
    }

    private boolean adsEnabled;
    private boolean interstitialEnabled;
    private String adUnitId;

    @Override
    public void doInBackground() {
        // The config reads use the application context; the activity itself is used only when
        // loading and showing.
        this.adsEnabled = RemotConfigUtils.isInterstitialAdsNotificationEnabled(photos.getApplicationContext());
        this.adUnitId = RemotConfigUtils.getWebInterstitialAdUnitId(photos.getApplicationContext());
        this.interstitialEnabled = RemotConfigUtils.isNewNotiInterstitialFlowEnabled(photos.getApplicationContext());
    }

    @Override
    public void onPostExecute() {
        // When ads are off, no loader is inflated, so there is nothing to hide later.
        if (!this.adsEnabled) {
            return;
        }
        if (FullScreenPhotos$6.this.interstitialEnabled) {
            // Every later hideAdLoader call, except the one after a successful show check, is
            // guarded by this same flag.
            FullScreenPhotos.getAdLoaderStub(this.photos).inflate();
        }
        InterstitialAdUtils.loadInterstitialAd(FullScreenPhotos$6.this.adUnitId, FullScreenPhotos$6.this.photos, new InterstitialAdUtils.CustomInterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull final InterstitialAd interstitialAd) {
                interstitialAd.setAdEventCallback(new InterstitialAdEventCallback() {
                    @Override
                    public void onAdPaid(@NonNull AdValue adValue) {
                        InterstitialAdEventCallback.super.onAdPaid(adValue);
                        // Logged under the ad's own unit id rather than the requested one.
                        ThemeUtils.logAdPaidEvent(FullScreenPhotos$6.this.photos.getApplicationContext(), adValue, interstitialAd.getAdUnitId(), interstitialAd.getResponseInfo(), ThemeUtils.AD_FORMAT_INTERSTITIAL, interstitialAd);
                    }
                });

                if (ThemeUtils.isActivityAlive(FullScreenPhotos$6.this.photos) && FullScreenPhotos$6.this.interstitialEnabled && FullScreenPhotos.canShowAd(FullScreenPhotos$6.this.photos)) {
                    // When shouldShowAdLoader is false, the ad is stored instead of shown; the
                    // loader is hidden either way.
                    if (FullScreenPhotos.shouldShowAdLoader(FullScreenPhotos$6.this.photos)) {
                        new AppProgressDialog(FullScreenPhotos$6.this.photos, true).showAndRun(() -> showInterstitialAd(interstitialAd));
                    } else {
                        EntryInterstitialSingletone.getInstance().setInterstitialAd(interstitialAd);
                    }
                    // Runs right after the dialog is started, whether or not it was shown.
                    FullScreenPhotos.hideAdLoader(FullScreenPhotos$6.this.photos);
                } else {
                    // Kept in EntryInterstitialSingletone instead of being shown now.
                    EntryInterstitialSingletone.getInstance().setInterstitialAd(interstitialAd);
                }
            }

            @Override
            public void onUnityAdLoaded() {
            }

            @Override
            public void onUnityAdFailedToLoad() {
            }

            // Liveness and canShowAd are checked again because the dialog delays the show.
            private void showInterstitialAd(InterstitialAd interstitialAd) {
                if (ThemeUtils.isActivityAlive(FullScreenPhotos$6.this.photos) && FullScreenPhotos.canShowAd(FullScreenPhotos$6.this.photos)) {
                    InterstitialAdDisplayUtils.INSTANCE.showInterstitialAd(FullScreenPhotos$6.this.photos, interstitialAd, null);
                }
            }

            @Override
            public void onAdDisabled() {
                if (FullScreenPhotos$6.this.interstitialEnabled) {
                    FullScreenPhotos.hideAdLoader(FullScreenPhotos$6.this.photos);
                }
            }

            @Override
            public void onAdFailedToLoad(@NonNull final LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                if (FullScreenPhotos$6.this.interstitialEnabled) {
                    FullScreenPhotos.hideAdLoader(FullScreenPhotos$6.this.photos);
                }
                // Fallbacks are tried only when the activity is alive and canShowAd allows it;
                // when neither is available, nothing is shown.
                if (ThemeUtils.isActivityAlive(FullScreenPhotos$6.this.photos) && FullScreenPhotos.canShowAd(FullScreenPhotos$6.this.photos)) {
                    if (InterstitialAdAsBackFillContainer.INSTANCE.isAdAvailable(true)) {
                        InterstitialAdAsBackFillContainer.INSTANCE.showAd(FullScreenPhotos$6.this.photos, new InterstitialAdEventCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                InterstitialAdEventCallback.super.onAdDismissedFullScreenContent();
                                // Clears the shared full-screen flag once this ad is dismissed.
                                GameThemeUtils.isFullScreenAdShowing = false;
                            }
                        }, true);
                    } else if (FullScreenNativeAdUtils.INSTANCE.isAdAvailable()) {
                        // The second fallback, used only when no backfill interstitial is
                        // available.
                        FullScreenNativeAdUtils.INSTANCE.showAd(FullScreenPhotos$6.this.photos, new InterstitialAdEventCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                GameThemeUtils.isFullScreenAdShowing = false;
                            }
                        });
                    }
                }
            }

        }, true, false);
    }
}
