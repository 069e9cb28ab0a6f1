/*
 * Loads an interstitial ad through an AsyncTask, but only when remote config enables
 * interstitials. The load goes through InterstitialAdUtils with a callback. On success the
 * callback posts to the main looper, which stores the ad and its load time in the
 * DownloaderInterstitialChache singleton and then hands it to the listener. Failures and Unity
 * outcomes deliver nothing to the listener. Callers construct it with a context, ad unit id and
 * listener, then execute it.
 */
package com.ixrovel.themelibrary.ad;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd;
import com.ixrovel.themelibrary.InterstitialAdUtils;
import com.ixrovel.themelibrary.RemotConfigUtils;

public class LoadInterstitialAdThread extends AsyncTask<Void, Void, Void> {
    private String adUnitId;
    private Context context;
    private LoadInterstitialListener listener;

    public LoadInterstitialAdThread(Context context, String adUnitId, LoadInterstitialListener listener) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    public interface LoadInterstitialListener{
        public void onAdReady(InterstitialAd interstitialAd);
    }
    /**
     * Replaces whatever ad the singleton held, and stamps it with the current wall-clock time in
     * milliseconds.
     */
    private void cacheAd(InterstitialAd interstitialAd) {
        DownloaderInterstitialChache c = DownloaderInterstitialChache.getInstance();

        c.setCachedAd(interstitialAd);
        c.setCacheTime(System.currentTimeMillis());
    }

    @Override
    protected Void doInBackground(Void... params) {

        // Loads only when remote config enables interstitials. Otherwise nothing is cached or
        // delivered.
        if(RemotConfigUtils.isInterstitialAdEnabled(context)) InterstitialAdUtils.INSTANCE.loadInterstitialAd(adUnitId, context, new InterstitialAdUtils.CustomInterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // On failure the listener is not called.
                super.onAdFailedToLoad(loadAdError);
            }

            @Override
            public void onUnityAdLoaded() {
                // Unity ads are shown by their own manager; nothing is cached here.
            }

            @Override
            public void onUnityAdFailedToLoad() {
            }

            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                // Posting moves the cache write and the listener call onto the main thread,
                // whichever thread delivered onAdLoaded.
                new Handler(Looper.getMainLooper()).post(() -> {
                    // With a null listener the loaded ad is dropped: it is neither cached nor
                    // delivered.
                    if (listener != null) {
                        cacheAd(interstitialAd);
                        listener.onAdReady(interstitialAd);
                    }
                });
            }
        });

        // The ad reaches the caller only through the callback, never through this return value or
        // onPostExecute.
        return null;
    }
}
