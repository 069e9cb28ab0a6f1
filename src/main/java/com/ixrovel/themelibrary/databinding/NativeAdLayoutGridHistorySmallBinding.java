/*
 * Exposes a NativeAdView as the root view that the ViewBinding interface requires.
 */
package com.ixrovel.themelibrary.databinding;

import androidx.viewbinding.ViewBinding;

import com.google.android.gms.ads.nativead.NativeAdView;

public final class NativeAdLayoutGridHistorySmallBinding implements ViewBinding {
    private NativeAdView root;

    /**
     * Returns NativeAdView instead of plain View, so callers need no cast.
     */
    @Override 
    public NativeAdView getRoot() {
        return root;
    }
}
