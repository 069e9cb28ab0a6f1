package com.ixrovel.themelibrary;

/**
 * Screens that host video lists tell their fragments' ad events through this: the banner/native
 * ad area became visible or hidden, or the user's ad-free purchase state changed.
 */
public interface ThemeActivityListener {
    default void onAdVisibilityChanged(boolean isAdVisible) {
    }

    default void onAdPurchaseChanged(boolean isAdPurchased) {
    }
}
