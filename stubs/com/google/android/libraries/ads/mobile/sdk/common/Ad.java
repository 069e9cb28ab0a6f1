// Stand-in for the Google Mobile Ads next-gen SDK (not served): the common face of a loaded ad (none is ever loaded here).
package com.google.android.libraries.ads.mobile.sdk.common;

public interface Ad {
    String getAdUnitId();

    ResponseInfo getResponseInfo();

    long getPlacementId();

    void setPlacementId(long placementId);

    void destroy();
}
