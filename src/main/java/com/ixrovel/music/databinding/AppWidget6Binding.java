package com.ixrovel.music.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * This class holds a reference to the root {@link #getRoot()}.
 */
public final class AppWidget6Binding implements ViewBinding {

    private FrameLayout root;

    /**
     * @return {@link #root}
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }
}
