/*
 * Provides a main-thread handoff: runOnMainThread runs work inline or posts it, and
 * wrapBannerCallback routes both load results through it.
 */
package com.ixrovel.themelibrary;

import android.os.Handler;
import android.os.Looper;

import com.google.android.libraries.ads.mobile.sdk.banner.BannerAd;
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;

/**
 * Utility to wrap BannerAd callbacks so they are dispatched on the main thread.
 */
public final class MainThreadBannerCallback {

    /**
     * Bound to the main looper once at class load, so every post lands on the main thread's queue.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void runOnMainThread(Runnable runnable) {
        // On the main thread the runnable runs at once, inside the caller's call. From any other
        // thread it is queued and runs later, after the current main-thread work.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /**
     * Wraps an {@link AdLoadCallback}<{@link BannerAd}> so that onAdLoaded and onAdFailedToLoad
     * are always invoked on the main thread.
     *
     * @param original callback implemented by the caller
     * @return a callback instance that forwards and makes sure main-thread dispatch
     */
    public static AdLoadCallback<BannerAd> wrapBannerCallback(AdLoadCallback<BannerAd> original) {
        return new AdLoadCallback<BannerAd>() {
            @Override
            public void onAdLoaded(BannerAd ad) {
                MainThreadBannerCallback.runOnMainThread(() -> original.onAdLoaded(ad));
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                MainThreadBannerCallback.runOnMainThread(() -> original.onAdFailedToLoad(adError));
            }
        };
    }
}
