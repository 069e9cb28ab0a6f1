// Stand-in for the Google Mobile Ads next-gen SDK (not served): events of a shown native ad (none is shown here).
package com.google.android.libraries.ads.mobile.sdk.nativead;

import com.google.android.libraries.ads.mobile.sdk.common.AdEventCallback;

public interface NativeAdEventCallback extends AdEventCallback {
}
