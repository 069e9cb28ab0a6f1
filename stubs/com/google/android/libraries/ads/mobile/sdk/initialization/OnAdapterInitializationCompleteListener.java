// Stand-in for the Google Mobile Ads next-gen SDK (not served): told when MobileAds.initialize is done.
package com.google.android.libraries.ads.mobile.sdk.initialization;

public interface OnAdapterInitializationCompleteListener {
    void onAdapterInitializationComplete(InitializationStatus initializationStatus);
}
