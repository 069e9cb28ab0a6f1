/*
 * Callback that reports whether a banner ad is shown or hidden.
 */
package com.ixrovel.themelibrary;

public interface BannerAdListener {
    void onAdVisibilityChanged(boolean isVisible);
}
