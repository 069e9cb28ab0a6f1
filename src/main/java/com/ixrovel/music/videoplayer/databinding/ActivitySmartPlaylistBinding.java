package com.ixrovel.music.videoplayer.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Exposes only a LinearLayout root; no child views are bound here.
 */
public final class ActivitySmartPlaylistBinding implements ViewBinding {
    private LinearLayout root;

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
