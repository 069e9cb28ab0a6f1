package com.ixrovel.themelibrary;

/** The host shows or hides its ad area. */
public interface AdVisibilityListener {
    void setAdVisible(boolean isShowAd);
}
