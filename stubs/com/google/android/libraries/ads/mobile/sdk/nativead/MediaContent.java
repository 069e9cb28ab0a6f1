// Stand-in for the Google Mobile Ads next-gen SDK (not served): the image or video of a native ad.
package com.google.android.libraries.ads.mobile.sdk.nativead;

import android.graphics.drawable.Drawable;

public interface MediaContent {
    boolean getHasVideoContent();

    Drawable getMainImage();

    float getAspectRatio();

    VideoController getVideoController();
}
