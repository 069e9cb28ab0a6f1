// Stand-in for the Google Mobile Ads next-gen SDK (not served): hears how a banner refresh ended.
package com.google.android.libraries.ads.mobile.sdk.banner;

import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;

public interface BannerAdRefreshCallback {
    default void onAdRefreshed() {
    }

    default void onAdFailedToRefresh(LoadAdError adError) {
    }
}
