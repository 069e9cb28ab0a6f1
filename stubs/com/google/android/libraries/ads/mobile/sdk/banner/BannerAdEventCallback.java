// Stand-in for the Google Mobile Ads next-gen SDK (not served): events of a shown banner (none is shown here).
package com.google.android.libraries.ads.mobile.sdk.banner;

import com.google.android.libraries.ads.mobile.sdk.common.AdEventCallback;

public interface BannerAdEventCallback extends AdEventCallback {
}
