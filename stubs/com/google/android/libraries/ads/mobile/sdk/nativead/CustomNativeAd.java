// Stand-in for the Google Mobile Ads next-gen SDK (not served): a loaded custom native ad (none is ever loaded here).
package com.google.android.libraries.ads.mobile.sdk.nativead;

import com.google.android.libraries.ads.mobile.sdk.common.Ad;

public interface CustomNativeAd extends Ad {
}
