/*
 * Acts as a mediation adapter that reports fixed version numbers, logs initialization and calls
 * the callback's b() at once, and hands each banner request to a new AdMobBannerLoader.
 */
package com.custom.admobmulticalladapter;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.mediation.b_2;
import com.google.android.gms.ads.mediation.e_2;
import com.google.android.gms.ads.mediation.j;
import com.google.android.gms.ads.mediation.k;
import com.google.android.gms.ads.mediation.l;
import com.google.android.gms.ads.mediation.n;
import com.google.android.gms.ads.v;

import java.util.List;

public class AdMobMultiCallAdapter extends com.google.android.gms.ads.mediation.a
{
    /**
     * Replaced on every loadBannerAd call, so only the latest loader stays referenced.
     */
    private AdMobBannerLoader bannerLoader;

    @NonNull
    @Override
    public v getSDKVersionInfo() {
        return new v(22, 0, 0);
    }

    @NonNull
    @Override
    public v getVersionInfo() {
        // Same triple as getSDKVersionInfo, so both report identical numbers.
        return new v(22, 0, 0);
    }

    @Override
    public void initialize(@NonNull Context context, @NonNull b_2 initCallback, @NonNull List<n> list) {
        Log.d("AdMobMultiCall", "Initialization");
        // Neither the context nor the list is used.
        initCallback.b();
    }

    @Override
    public void loadBannerAd(@NonNull l config, @NonNull e_2<j, k> callback) {
        // The loader gets the request's config and callback before loadAd starts it.
        bannerLoader = new AdMobBannerLoader(config, callback);
        bannerLoader.loadAd();
    }
}
