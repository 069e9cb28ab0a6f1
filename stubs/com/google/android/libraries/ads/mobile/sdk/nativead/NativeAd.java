// Stand-in for the Google Mobile Ads next-gen SDK (not served): a loaded native ad (none is ever loaded here).
package com.google.android.libraries.ads.mobile.sdk.nativead;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.google.android.libraries.ads.mobile.sdk.common.Ad;

public interface NativeAd extends Ad {
    enum NativeAdType {
        NATIVE, CUSTOM_NATIVE, BANNER
    }

    enum NativeMediaAspectRatio {
        UNKNOWN, ANY, LANDSCAPE, PORTRAIT, SQUARE
    }

    interface Image {
        Drawable getDrawable();

        Uri getUri();
    }

    interface AdChoicesInfo {
        CharSequence getText();
    }

    String getHeadline();

    String getBody();

    String getCallToAction();

    Image getIcon();

    String getAdvertiser();

    String getStore();

    String getPrice();

    Double getStarRating();

    MediaContent getMediaContent();

    AdChoicesInfo getAdChoicesInfo();

    NativeAdEventCallback getAdEventCallback();

    void setAdEventCallback(NativeAdEventCallback adEventCallback);
}
