package com.ixrovel.music.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ixrovel.BaseRelativeLayout;

/**
 * This class holds a reference to the root {@link #getRoot()}.
 */
public final class ActivityMusicDeeplinkingBinding implements ViewBinding {

    private BaseRelativeLayout root;

    /**
     * @return {@link #root}
     */
    @Override
    @NonNull
    public BaseRelativeLayout getRoot() {
        return root;
    }
}
