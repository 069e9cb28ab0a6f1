// Stand-in for the Google Mobile Ads next-gen SDK (not served): events of a shown interstitial (none is shown here).
package com.google.android.libraries.ads.mobile.sdk.interstitial;

import com.google.android.libraries.ads.mobile.sdk.common.AdEventCallback;

public interface InterstitialAdEventCallback extends AdEventCallback {
}
