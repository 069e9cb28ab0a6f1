package com.ixrovel.music.videoplayer.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ixrovel.themelibrary.CustomRelativeLayout;

/**
 * Exposes only a CustomRelativeLayout root; no child views are bound here.
 */
public final class ActivitySplashBinding implements ViewBinding {
    private CustomRelativeLayout root;

    @NonNull
    @Override
    public CustomRelativeLayout getRoot() {
        return root;
    }
}
