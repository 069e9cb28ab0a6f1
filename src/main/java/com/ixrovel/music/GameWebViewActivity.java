/*
 * Loads the page named by the "url" intent extra into a JavaScript-enabled WebView. For
 * non-premium users it also preloads an interstitial ad in the background. Back navigation first
 * steps back through the WebView's history. Once that history is used up, it tries a fixed chain
 * of ad sources, and each ad's dismissal callback completes the exit. The time from setting up
 * content to destruction is sent to analytics in whole minutes.
 */
package com.ixrovel.music;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.example.game_lib.GameThemeUtils;
import com.example.game_lib.InterstitialAdDisplayUtils;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback;
import com.ixrovel.themelibrary.BaseActivityParent;
import com.ixrovel.themelibrary.CoroutineThread;
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils;
import com.ixrovel.themelibrary.FullScreenNativeAdUtils;
import com.ixrovel.themelibrary.InterstitialAdAsBackFillContainer;
import com.ixrovel.themelibrary.InterstitialAdPreloadedSnippets;
import com.ixrovel.themelibrary.InterstitialAdUtils;
import com.ixrovel.themelibrary.MyLogsKt;
import com.ixrovel.themelibrary.RemotConfigUtils;
import com.ixrovel.themelibrary.ThemeUtils;
import com.ixrovel.themelibrary.UnityInterstitialAdsManager;
import com.ixrovel.themelibrary.ui.AppProgressDialog;

public class GameWebViewActivity extends BaseActivityParent
{

    /**
     * Filled by the load callback in onCreate; when it is non-null, onBackPressed shows this ad
     * before trying the backfill sources.
     */
    private InterstitialAd loadedInterstitialAd;
    /**
     * Set only by onUnityAdLoaded, and checked together with the manager's own loaded flag before
     * a Unity ad is shown.
     */
    private boolean unityAdLoaded;
    WebView webView;
    public static final int DEFAULT_CODE = 0;
    /**
     * Set in onCreate after the layout is inflated, and paired with endTime in onDestroy to
     * measure the session.
     */
    long startTime = 0L;
    long endTime = 0L;

    /**
     * Each show call gets a fresh callback. On dismissal it clears the shared isAdShowing flag. It
     * then calls the parent's onBackPressed directly rather than this class's override, so the ad
     * chain is not entered again and the screen really closes.
     */
    private InterstitialAdEventCallback createFullScreenCallback() {
        return new InterstitialAdEventCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                InterstitialAdEventCallback.super.onAdDismissedFullScreenContent();
                GameThemeUtils.isAdShowing = false;
                GameWebViewActivity.super.onBackPressed();
            }
        };
    }


    /**
     * When the activity is not active, no ad is shown and the screen is left straight away.
     */
    private void showInterstitialAd(InterstitialAd interstitialAd) {
        if (isActive) {
            InterstitialAdDisplayUtils.INSTANCE.showInterstitial(
                    this, interstitialAd, createFullScreenCallback()
            );
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Does nothing when the activity is not active.
     */
    private void showUnityAd() {
        if (isActive) {
            UnityInterstitialAdsManager.Companion.getInstance(this).showAd(createFullScreenCallback());
        }
    }

    /**
     * The show call runs inside AppProgressDialog.showAndRun, so a progress dialog is shown around
     * it.
     */
    private void showInterstitialAdWithProgress(InterstitialAd interstitialAd) {
        new AppProgressDialog(this, true).showAndRun(() -> {
            showInterstitialAd(interstitialAd);
        });
    }

    private void showUnityAdWithProgress() {
        new AppProgressDialog(this, true).showAndRun(() -> {
            showUnityAd();
        });
    }

    @Override
    public void onBackPressed() {
        // WebView history comes first, so back inside the game moves between pages instead of
        // leaving the screen.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else if (!ThemeUtils.isActivityAlive(this) || isPremium || !isActive) {
            super.onBackPressed();
        } else {
            // Tries each ad source in turn before leaving the screen
            InterstitialAdPreloadedSnippets snippets = InterstitialAdPreloadedSnippets.instance;
            // Sources are tried in this order: preloaded snippets, this screen's own interstitial,
            // the backfill container, the full-screen native ad, then Unity. If none is ready, the
            // screen is simply left.
            if (snippets.isCanShowAd()) {
                snippets.pollAndShowAd(
                        this,
                        createFullScreenCallback(),
                        false
                );
            } else {
                if (loadedInterstitialAd != null) {
                    showInterstitialAdWithProgress(loadedInterstitialAd);
                } else {
                    InterstitialAdAsBackFillContainer containerInstance =
                            InterstitialAdAsBackFillContainer.INSTANCE;
                    if (containerInstance.isAdAvailable(true)) {
                        if (isActive) {
                            containerInstance.showAd(this, createFullScreenCallback(), true);
                        } else {
                            super.onBackPressed();
                        }
                    } else {
                        FullScreenNativeAdUtils nativeAdUtils = FullScreenNativeAdUtils.INSTANCE;
                        if (nativeAdUtils.isAdAvailable()) {
                            if (isActive) {
                                nativeAdUtils.showAd(this, createFullScreenCallback());
                            } else {
                                super.onBackPressed();
                            }
                        } else if (unityAdLoaded && UnityInterstitialAdsManager.Companion.isAdLoaded()) {
                            showUnityAdWithProgress();
                        } else {
                            super.onBackPressed();
                        }
                    }
                }
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        ThemeUtils.applyTheme(this);
        // A window feature must be requested before any content is added, so this call comes
        // before super.onCreate and setContentView.
        getWindow().requestFeature(Window.FEATURE_PROGRESS);
        super.onCreate(savedInstanceState);
        try {
            setContentView(com.ixrovel.music.videoplayer.R.layout.game_webview_activity);
            startTime = System.currentTimeMillis();
            webView = findViewById(com.ixrovel.music.videoplayer.R.id.webView);
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);

            // A non-empty banner id from remote config replaces the base class's banner unit,
            // turns off the collapsing banner and loads ads. With an empty id, no banner is loaded
            // here.
            String playOnlineGameActivityBanner = RemotConfigUtils.getGameBannerAdUnitId(this);
            if (!TextUtils.isEmpty(playOnlineGameActivityBanner)) {
                is_show_collapsing_banner = false;
                mBannerAdmobUnitId = playOnlineGameActivityBanner;
                loadAds();
            }

            final Activity activity = this;
            webView.setWebChromeClient(new WebChromeClient() {
                public void onProgressChanged(WebView view, int progress) {
                    // Forwards the page-load progress to the window progress bar requested above.
                    activity.setProgress(progress * 100);
                }
            });

            webView.setWebViewClient(new WebViewClient() {
                // Shows the error description in a short toast; the page is not reloaded.
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    Toast.makeText(activity, activity.getString(
                            com.ixrovel.themelibrary.R.string.web_error_oh_no, description),
                            Toast.LENGTH_SHORT)
                            .show();
                }
            });

            // A missing extras bundle or url makes this throw, and the catch below absorbs it.
            // webView can then be non-null but blank, or null if the failure came earlier, which
            // is why later code checks for null.
            webView.loadUrl(getIntent().getExtras().getString("url"));

        } catch (Exception e) {
            // Only exceptions whose message contains "webview" are logged; all others are
            // swallowed without a trace.
            if (e.getMessage() != null && e.getMessage().contains("webview")) {
                MyLogsKt.logException(new Throwable("Error in Web view", e));
            }
        }

        // The interstitial is preloaded only for non-premium users.
        if(!ThemeUtils.isPremiumUser(this)) {
            new CoroutineThread() {

                String adUnitID;

                @Override
                public void doInBackground() {
                    // The remote-config read runs off the main thread, and onPostExecute then uses
                    // the stored id.
                    adUnitID = RemotConfigUtils.getGameInterstitialAdUnitId(GameWebViewActivity.this);
                }

                @Override
                public void onPostExecute() {
                    // The activity may have been finished while the id was being read, so loading
                    // is skipped if it is no longer alive.
                    if (ThemeUtils.isActivityAlive(GameWebViewActivity.this)) {
                        InterstitialAdUtils.INSTANCE.loadInterstitialAd(
                                adUnitID,
                                GameWebViewActivity.this,
                                new InterstitialAdUtils.CustomInterstitialAdLoadCallback() {
                                    @Override
                                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                        super.onAdFailedToLoad(loadAdError);
                                    }

                                    @Override
                                    public void onAdLoaded(InterstitialAd interstitialAd) {
                                        // Kept for onBackPressed; it is never cleared in the code
                                        // shown.
                                        loadedInterstitialAd = interstitialAd;
                                    }
                                    @Override
                                    public void onUnityAdLoaded() {
                                        unityAdLoaded = true;
                                    }
                                    @Override
                                    public void onUnityAdFailedToLoad() {}
                                }, false, false
                        );
                    }
                }
            }.executeForActivityLifeCycle(GameWebViewActivity.this);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        endTime = System.currentTimeMillis();
        // Integer division truncates. For example, 150000 ms becomes 150 s and then 2 minutes, and
        // any session under a minute reports 0.
        long differenceInMinutes =  (endTime - startTime)/60/1000;

        // The minute count is sent as a string in both event parameters.
        FirebaseAnalyticsUtils.sendEvent(this, "GAME_WEBVIEW",""+differenceInMinutes,""+differenceInMinutes);
        if (webView != null) {
            // Frees the WebView's resources; the null check covers the case where onCreate failed
            // before the view was found.
            webView.destroy();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                // The toolbar home button goes through onBackPressed, so it follows the same
                // history and ad chain as the back key.
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


}
