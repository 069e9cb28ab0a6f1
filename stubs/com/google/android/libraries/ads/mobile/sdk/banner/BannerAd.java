// Stand-in for the Google Mobile Ads next-gen SDK (not served): a loaded banner (none is ever loaded here).
package com.google.android.libraries.ads.mobile.sdk.banner;

import com.google.android.libraries.ads.mobile.sdk.common.Ad;

public interface BannerAd extends Ad {
    BannerAdEventCallback getAdEventCallback();

    void setAdEventCallback(BannerAdEventCallback adEventCallback);

    BannerAdRefreshCallback getBannerAdRefreshCallback();

    void setBannerAdRefreshCallback(BannerAdRefreshCallback bannerAdRefreshCallback);

    boolean isCollapsible();
}
