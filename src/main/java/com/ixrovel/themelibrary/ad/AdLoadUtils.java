/*
 * Requests one interstitial ad for the "entry_ad" placement and reports how the request ends. On
 * success it clears the back-fill-failed flag on both FullScreenNativeAdUtils and
 * InterstitialAdAsBackFillContainer, attaches revenue logging to the ad and hands it to the
 * listener. On failure it sets those flags, records the app-open event source once and tells the
 * listener the load failed. Both outcomes send a latency event. The listener is reached through a
 * WeakReference, so it is only notified while it has not been collected.
 */
package com.ixrovel.themelibrary.ad;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest;
import com.google.android.libraries.ads.mobile.sdk.common.AdValue;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback;
import com.ixrovel.themelibrary.AppOpenEvent;
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils;
import com.ixrovel.themelibrary.FullScreenNativeAdUtils;
import com.ixrovel.themelibrary.InterstitialAdAsBackFillContainer;
import com.ixrovel.themelibrary.ThemeAppContextImpl;
import com.ixrovel.themelibrary.ThemeUtils;
import com.ixrovel.themelibrary.listener.InterstitialLoadListerner;

import java.lang.ref.WeakReference;

public class AdLoadUtils {

    public static void loadInterstitialAd(WeakReference<InterstitialLoadListerner> listenerWeakReference, String adUnit) {
        loadBackFillAd(listenerWeakReference, adUnit);
    }

    public static void loadBackFillAd(WeakReference<InterstitialLoadListerner> listenerWeakReference,String adUnit) {
        // Captured before the request so both callbacks measure the whole round trip; e.g. a start
        // of 1000 ms and a result at 1450 ms gives a latency of 450.
        long startTime = System.currentTimeMillis();
        AdLoadCallback adLoadCallback = new AdLoadCallback<InterstitialAd>() {
            @Override
            public void onAdLoaded(@NonNull final InterstitialAd ad) {
                AdLoadCallback.super.onAdLoaded(ad);
                InterstitialAd interstitialAd = ad;
                long latency = System.currentTimeMillis() - startTime;

                Log.d("back_fill_tag", "onAdLoaded: " + startTime);
                // A successful load resets both back-fill flags, undoing any earlier failure.
                FullScreenNativeAdUtils.Companion.setBackFillFailed(false);
                InterstitialAdAsBackFillContainer.Companion.setBackFillFailed(false);

                // With no live listener the loaded ad is handed to no one and gets no paid
                // callback, but the latency event below is still sent.
                if(listenerWeakReference!=null && listenerWeakReference.get()!=null)
                {
                    interstitialAd.setAdEventCallback(new InterstitialAdEventCallback() {
                        @Override
                        public void onAdPaid(@NonNull AdValue value) {
                            InterstitialAdEventCallback.super.onAdPaid(value);
                          // Revenue is logged with the ad's own unit id and response info under
                          // the interstitial format.
                          ThemeUtils.logAdPaidEvent(ThemeAppContextImpl.Companion.getContext(), value,
                                  ad.getAdUnitId(), ad.getResponseInfo(),
                                  ThemeUtils.INTERSTITIAL_AD_FORMAT,  interstitialAd);
                        }
                    });

                    InterstitialLoadListerner interstitialLoadListerner = listenerWeakReference.get();
                    interstitialLoadListerner.onInterstitialLoaded(interstitialAd,"entry_ad");
                }

                // Sent whether or not a listener received the ad.
                FirebaseAnalyticsUtils.sendInterstitialLatencyEvent(ThemeAppContextImpl.Companion.getContext(),"ad_loaded", latency,"entry_ad",adUnit);

            }

            @Override
            public void onAdFailedToLoad(@NonNull final LoadAdError loadAdError) {
                AdLoadCallback.super.onAdFailedToLoad(loadAdError);
                Log.d("back_fill_tag", "onAdFailedToLoad: " + loadAdError);
                long latency = System.currentTimeMillis() - startTime;
                // Marks the back-fill as failed for both containers so their later checks see it.
                FullScreenNativeAdUtils.Companion.setBackFillFailed(true);
                InterstitialAdAsBackFillContainer.Companion.setBackFillFailed(true);

                if (listenerWeakReference != null && listenerWeakReference.get() != null) {
                    // Only the first logger sets the source, so a later failure never overwrites a
                    // source that is already recorded.
                    if (!AppOpenEvent.INSTANCE.isEventLogged()) {
                        AppOpenEvent.INSTANCE.setEventLogged(true);
                        AppOpenEvent.INSTANCE.setEventSource("entry_ad");
                    }

                    InterstitialLoadListerner adManagedInterstitialLoadListerner = listenerWeakReference.get();
                    adManagedInterstitialLoadListerner.onInterstitialFailed(false);
                }
                FirebaseAnalyticsUtils.sendInterstitialLatencyEvent(ThemeAppContextImpl.Companion.getContext(),"ad_failed", latency,"entry_ad",adUnit);

            }
        };
        WeakReference<AdLoadCallback> adLoadCallbackWeakReference = new WeakReference<>(adLoadCallback);

        // Without an app context the method returns before requesting, so no callback fires and
        // nothing is logged.
        if (ThemeAppContextImpl.Companion.getContext() == null) return;
        if (adLoadCallbackWeakReference.get() == null) return;

        try {

            // The request is logged before the load call, so it is counted even when load throws.
            FirebaseAnalyticsUtils.logInterstitialRequested(ThemeAppContextImpl.Companion.getContext(),adUnit,"entry_ad");
            InterstitialAd.load(new AdRequest.Builder(adUnit).build(),adLoadCallbackWeakReference.get());
        } catch (Exception e)
        {
            // A synchronous exception gets the same listener handling as onAdFailedToLoad but
            // leaves the back-fill flags and the latency event untouched.
            if (listenerWeakReference.get() != null) {
                if (!AppOpenEvent.INSTANCE.isEventLogged()) {
                    AppOpenEvent.INSTANCE.setEventLogged(true);
                    AppOpenEvent.INSTANCE.setEventSource("entry_ad");
                }

                InterstitialLoadListerner adManagedInterstitialLoadListerner = listenerWeakReference.get();
                adManagedInterstitialLoadListerner.onInterstitialFailed(false);
                return;
            }
        }


    }
}
