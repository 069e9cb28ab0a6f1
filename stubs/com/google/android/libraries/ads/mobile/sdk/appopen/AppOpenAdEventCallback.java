// Stand-in for the Google Mobile Ads next-gen SDK (not served): events of a shown app-open ad (none is shown here).
package com.google.android.libraries.ads.mobile.sdk.appopen;

import com.google.android.libraries.ads.mobile.sdk.common.AdEventCallback;

public interface AppOpenAdEventCallback extends AdEventCallback {
}
