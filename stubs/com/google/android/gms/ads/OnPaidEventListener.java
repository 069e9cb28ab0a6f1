// Stand-in for the Google Mobile Ads SDK API (play-services-ads-api, not served): told of an ad's paid event (never here).
package com.google.android.gms.ads;

public interface OnPaidEventListener {
    void onPaidEvent(AdValue adValue);
}
