/*
 * Keeps one process-wide banner that can be loaded ahead of time and later moved into whatever
 * container needs it. loadAd builds a fresh AdView and sets adLoaded once the ad arrives;
 * isAdLoaded tells callers whether a ready banner is waiting. attachTo moves that view into the
 * given FrameLayout and clears the ready flag, so each preloaded banner is handed out once. A new
 * loadAd call replaces the held view and resets the flag to false.
 */
package com.ixrovel.themelibrary;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.google.android.libraries.ads.mobile.sdk.banner.AdView;
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAd;
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAdEventCallback;
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAdRequest;
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.AdValue;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;

public class BannerManager {

    /**
     * Created lazily by the synchronized getInstance, so concurrent first calls get the same
     * object.
     */
    public static BannerManager instance=null;
    private AdView adView;

    // make method SYNCHRONIZED for thread safety
    public static synchronized BannerManager getInstance(){
        if(instance==null){
            instance=new BannerManager();

            Log.d("Precache banner", "Creating instance");
        }

        return instance;
    }

    // private constructor
    private BannerManager() {

        if (instance != null){
            return;
        }

        instance= null;
    }

     /**
      * Set only by the load callbacks and cleared by loadAd and attachTo.
      */
     boolean adLoaded = false;

     public boolean attachTo(FrameLayout layout) {
        if (adView == null || layout == null) return false;
        try {
            ViewParent parent = adView.getParent();
            if (parent instanceof ViewGroup) {
                // Already in this container: returns true without clearing adLoaded.
                if (parent == layout) {
                    return true;
                }
                ((ViewGroup) parent).removeView(adView);
            }
            layout.removeAllViews();
            layout.addView(adView);
            adLoaded = false; // prevent reuse
            return true;
        } catch (Throwable ignored) {
            return false;
        }
    }

    public Boolean isAdLoaded() {
        return adLoaded && adView != null;
    }


    public void loadAd(Activity context, String adUnitId) {
        BannerAdRequest adRequest = new BannerAdRequest.Builder(adUnitId, ThemeUtils.getBannerAdSize(context)).build();
        adLoaded=false;
        // Built on the application context so the held banner does not keep the passed activity
        // alive.
        final AdView view = new AdView(context.getApplicationContext());
        adView = view;
        adView.loadAd(adRequest, new AdLoadCallback<BannerAd>() {
            @Override
            public void onAdLoaded(@NonNull BannerAd ad) {
                AdLoadCallback.super.onAdLoaded(ad);

                ad.setAdEventCallback(new BannerAdEventCallback() {
                    @Override
                    public void onAdPaid(@NonNull AdValue value)
                    {
                        BannerAdEventCallback.super.onAdPaid(value);

                        // Revenue events go to the shared logging with the banner ad type.
                        ThemeUtils.logAdPaidEvent(context, value, ad.getAdUnitId(), ad.getResponseInfo(), ThemeUtils.bannerAdType, ad);

                    }
                });

                if (adView == view) adLoaded=true;
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                AdLoadCallback.super.onAdFailedToLoad(loadAdError);
                if (adView == view) adLoaded=false;
            }
        });
    }

}
