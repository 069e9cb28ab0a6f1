// Stand-in for the Google Mobile Ads next-gen SDK (not served): events of a shown rewarded ad (none is shown here).
package com.google.android.libraries.ads.mobile.sdk.rewarded;

import com.google.android.libraries.ads.mobile.sdk.common.AdEventCallback;

public interface RewardedAdEventCallback extends AdEventCallback {
}
