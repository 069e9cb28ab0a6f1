/*
 * Shows a web page whose address comes from the launching intent's "URL" extra. A progress dialog
 * covers the first page load, and an inflatable retry layout replaces the WebView when loading
 * fails. After the page is requested, loadAdConfig reads remote config on a background thread,
 * then asks for an interstitial on the main thread. Depending on the load callback it shows that
 * ad, a Unity interstitial, a back-fill interstitial or a full-screen native ad, or it parks the
 * loaded ad in EntryInterstitialSingletone. The loader stub, progress dialog and retry view are
 * fields shared by the page callbacks and the ad callbacks. Back navigation either just finishes
 * or restarts Splash in a fresh task.
 */
package com.ixrovel.music.notification;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.example.game_lib.GameThemeUtils;
import com.example.game_lib.InterstitialAdDisplayUtils;
import com.google.android.libraries.ads.mobile.sdk.common.AdEventCallback;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback;
import com.ixrovel.music.videoplayer.R;
import com.ixrovel.music.videoplayer.Splash;
import com.ixrovel.themelibrary.BaseActivityParent;
import com.ixrovel.themelibrary.CoroutineThread;
import com.ixrovel.themelibrary.EntryInterstitialSingletone;
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils;
import com.ixrovel.themelibrary.FullScreenNativeAdUtils;
import com.ixrovel.themelibrary.InterstitialAdAsBackFillContainer;
import com.ixrovel.themelibrary.InterstitialAdUtils;
import com.ixrovel.themelibrary.RemotConfigUtils;
import com.ixrovel.themelibrary.ThemeUtils;
import com.ixrovel.themelibrary.UnityInterstitialAdsManager;
import com.ixrovel.themelibrary.ui.AppProgressDialog;

public class NotificationWVActivity extends BaseActivityParent {

    public WebView webView;
    /**
     * Page-load dialog only, since the ad flows build their own local dialogs; it is reset to null
     * after dismissal so showProgressDialog can create a new one.
     */
    private AppProgressDialog progressDialog;
    ViewStub loaderStub;
    /**
     * Stays null when the extra is absent or reading it throws, and then nothing is loaded into
     * the WebView.
     */
    String url;
    private ViewStub retryStub;
    /**
     * Cached after the first inflate, because a ViewStub can be inflated only once.
     */
    private  View retryView;

    private void loadAdConfig()
    {
        // Premium users never reach the remote config or any ad request.
        if(isPremium){
            return;
        }
        CoroutineThread coroutineThread = new CoroutineThread() {
            // These defaults hold until doInBackground overwrites them with remote config values.
            private boolean adsEnabled = true;
            private String adUnitId = "";
            private boolean inflateRetryStub = false;

            @Override
            public void doInBackground() {
                // All three flags are read off the main thread; onPostExecute reads them back on
                // the main thread.
                adsEnabled = RemotConfigUtils.isInterstitialEnabled(getApplicationContext());
                adUnitId = RemotConfigUtils.getInterstitialAdUnitId(getApplicationContext());
                inflateRetryStub = RemotConfigUtils.isAdLoaderEnabled(getApplicationContext());
            }

            @Override
            public void onPostExecute() {
                if (adsEnabled) {
                    if(inflateRetryStub)
                    {
                        // A ViewStub loses its parent once inflated, so this check skips a second
                        // inflate when loadAdConfig runs again after a retry.
                        if(loaderStub != null && loaderStub.getParent() != null) {
                            loaderStub.inflate();
                        }
                    }

                    InterstitialAdUtils.INSTANCE.loadInterstitialAd(adUnitId,NotificationWVActivity.this,new InterstitialAdUtils.CustomInterstitialAdLoadCallback(){
                        @Override
                        public void onAdLoaded(InterstitialAd interstitialAd) {
                            // The ad is shown at once only if the activity is alive, the loader
                            // flag is on and isActive holds; otherwise it is stored in the
                            // singleton for later use.
                            if (ThemeUtils.isActivityAlive(NotificationWVActivity.this) && inflateRetryStub && isActive) {
                                AppProgressDialog progressDialog = new AppProgressDialog(NotificationWVActivity.this,true);
                                progressDialog.showAndRun(() -> showInterstitial(interstitialAd));
                                // Hides the loader whether or not the stub was inflated.
                                hideLoader();
                            }
                            else
                            {
                                EntryInterstitialSingletone.getInstance().setInterstitialAd(interstitialAd);
                            }

                        }

                        // Rechecks activity state because it may change between the load callback
                        // and the moment showAndRun invokes this.
                        private void showInterstitial(InterstitialAd interstitialAd) {
                            if (ThemeUtils.isActivityAlive(NotificationWVActivity.this) && isActive && interstitialAd != null) {
                                InterstitialAdDisplayUtils.INSTANCE.showInterstitial(NotificationWVActivity.this, interstitialAd, null);
                            }
                            else
                            {
                                EntryInterstitialSingletone.getInstance().setInterstitialAd(interstitialAd);
                            }
                        }

                        // On failure, fallbacks are tried in order: back-fill interstitial first,
                        // then full-screen native ad; if neither is loaded, nothing is shown.
                        @Override
                        public void onAdFailedToLoad(LoadAdError exception) {
                            super.onAdFailedToLoad(exception);
                            if(inflateRetryStub) {
                                hideLoader();
                            }

                            if(InterstitialAdAsBackFillContainer.Companion.isAdLoaded(true)) {
                                showBackFillAd(inflateRetryStub);
                            }
                            else {
                                if(FullScreenNativeAdUtils.Companion.isAdLoaded()) {
                                    showFSNAd(inflateRetryStub);
                                }
                            }
                        }

                        @Override
                        public void onAdDisabled() {
                            if(inflateRetryStub) {
                                hideLoader();
                            }
                        }

                        // Unlike onAdLoaded, this path has no else branch, so nothing is stored
                        // when the activity cannot show the ad.
                        @Override
                        public void onUnityAdLoaded() {
                            if (ThemeUtils.isActivityAlive(NotificationWVActivity.this) && inflateRetryStub && isActive) {
                                AppProgressDialog progressDialog = new AppProgressDialog(NotificationWVActivity.this,true);
                                progressDialog.showAndRun(() -> showUnityInterstitial());
                                hideLoader();
                            }
                        }

                        @Override
                        public void onUnityAdFailedToLoad() {
                            if(inflateRetryStub) {
                                hideLoader();
                            }
                        }


                    },true,false);
                }
            }

            // When the ad is dismissed, GameThemeUtils.isAdShowing is cleared so other code no
            // longer treats an ad as on screen.
            private void showUnityInterstitial() {
                if (ThemeUtils.isActivityAlive(NotificationWVActivity.this) && isActive) {
                    UnityInterstitialAdsManager.Companion.getInstance(NotificationWVActivity.this).showInterstitialAd(new InterstitialAdEventCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            InterstitialAdEventCallback.super.onAdDismissedFullScreenContent();
                            GameThemeUtils.isAdShowing = false;
                        }
                    });
                }
            }
        };
        // Runs the background step and the post step tied to this activity's lifecycle.
        coroutineThread.executeForActivityLifeCycle(NotificationWVActivity.this);
    }

    /**
     * Reached only through showBackFillAd, which has already checked the loader flag.
     */
    private void showBackFillInterstitial() {
        if (ThemeUtils.isActivityAlive(NotificationWVActivity.this) && isActive) {
            InterstitialAdAsBackFillContainer.Companion.showAd(NotificationWVActivity.this, new InterstitialAdEventCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    InterstitialAdEventCallback.super.onAdDismissedFullScreenContent();
                    GameThemeUtils.isAdShowing = false;
                }
            },true);
        }
    }

    /**
     * Reached only through showFSNAd; dismissal clears isAdShowing the same way as the other ad
     * paths.
     */
    private void showFullScreenNativeAd() {
        if (ThemeUtils.isActivityAlive(NotificationWVActivity.this) && isActive) {
            FullScreenNativeAdUtils.Companion.showAd(NotificationWVActivity.this, new InterstitialAdEventCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    InterstitialAdEventCallback.super.onAdDismissedFullScreenContent();
                    GameThemeUtils.isAdShowing = false;
                }
            });
        }
    }

    @Override
    public void onBackPressed() {

        // When FROM_INBOX is true, finishing returns to the previous screen and Splash is not
        // started.
        if(getIntent().getBooleanExtra("FROM_INBOX",false))
        {
            finish();
            return;
        }

        Intent launchIntent=new Intent(NotificationWVActivity.this,Splash.class);
        launchIntent.putExtra("FROM_NOTIFICATION",true);
        // NEW_TASK with CLEAR_TASK discards the existing task, so Splash becomes the root and
        // marked FROM_NOTIFICATION.
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(launchIntent);

        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_wv);
        Toolbar toolbar = findViewById(R.id.toolbar);
        retryStub = findViewById(R.id.layout_retry_wv);
        setSupportActionBar(toolbar);
        loaderStub = findViewById(R.id.view_stub_loader_noti_wv);
        toolbar.setTitle("");

        // Resets interstitial display state before this activity starts its own ad load.
        InterstitialAdDisplayUtils.INSTANCE.resetSessionState();
        try {

            url=getIntent().getStringExtra("URL");

        }catch (Exception e)
        {

        }

        // Safe to dereference because setSupportActionBar was called with the toolbar above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        webView = findViewById(R.id.webViewN);

        // Shown before any load begins; onPageFinished dismisses it.
        showProgressDialog();
        webView.setWebViewClient(new WebViewClient() {


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // onPageFinished fires for every finished page, including error pages, so the
                // dialog closes even on failure.
                dismissProgressDialog();
                // Cleared even if dismiss was skipped, so a later showProgressDialog would create
                // a fresh dialog.
                progressDialog = null;
            }

            // Here url is the activity field, since this method has no url parameter to shadow it.
            private void showPageAfterRetry(View view) {
                // Hide the retry layout and show the web view again
                retryStub.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                // Load the original notification URL
                if (!TextUtils.isEmpty(url)) {
                    webView.loadUrl(url);
                }
                // Each retry triggers another remote config read and ad request.
                loadAdConfig();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Inflates only on the first error; later errors reuse the cached view.
                if(retryView == null) {
                    retryView = retryStub.inflate();
                }
                retryStub.setVisibility(View.VISIBLE);
                TextView retryButton = retryView.findViewById(R.id.btn_retry);
                // The listener is reassigned on every error, which replaces rather than adds a
                // handler.
                retryButton.setOnClickListener(this::showPageAfterRetry);
                webView.setVisibility(View.GONE);
            }
        });
       WebSettings webSettings = webView.getSettings();
        // JavaScript is enabled for every page loaded here, including pages reached by navigation.
        webSettings.setJavaScriptEnabled(true);
        // With no URL, no page finishes, so the progress dialog stays open until the user cancels
        // it, since it is cancelable.
        if(!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        FirebaseAnalyticsUtils.sendEvent(getApplicationContext(), "NOTIFICATION_MANAGER", "NOTIF_KEY", "WEBVIEW");
        // Ads are requested only after the page load has started, so both run in parallel.
        loadAdConfig();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Routes the toolbar up arrow through onBackPressed so it follows the same FROM_INBOX rule
        // as the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }
    private void showProgressDialog() {

        // The null check prevents stacking dialogs; the alive check avoids showing a dialog on a
        // finishing activity.
        if (progressDialog==null && ThemeUtils.isActivityAlive(this)) {


            progressDialog = new AppProgressDialog(NotificationWVActivity.this);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();

        }
    }

    void hideLoader() {
        // Applies to the inflated loader if one exists, otherwise to the stub itself.
        if(loaderStub!=null)
        {
            loaderStub.setVisibility(View.GONE);
        }
    }
    private void dismissProgressDialog() {

        // Only a showing dialog on a live activity is dismissed and nulled; otherwise the
        // reference is left for the caller to clear.
        if(progressDialog!=null && progressDialog.isShowing() && ThemeUtils.isActivityAlive(this))
        {
            progressDialog.dismiss();
            progressDialog=null;
        }
    }
    /**
     * Gated by the same loader flag as the primary interstitial, so no fallback appears when that
     * flag is off.
     */
    private void showBackFillAd(boolean inflateRetryStub) {
        if (ThemeUtils.isActivityAlive(this) && inflateRetryStub && isActive) {
            AppProgressDialog progressDialog = new AppProgressDialog(this, true);
            progressDialog.showAndRun(this::showBackFillInterstitial);
        }
    }

    /**
     * Mirrors showBackFillAd, using the full-screen native ad as the final fallback.
     */
    private void showFSNAd(boolean inflateRetryStub) {
        if (ThemeUtils.isActivityAlive(this) && inflateRetryStub && isActive) {
            AppProgressDialog progressDialog = new AppProgressDialog(this, true);
            progressDialog.showAndRun(this::showFullScreenNativeAd);
        }
    }


}
