package com.ixrovel.music.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * This class holds a reference to the root {@link #getRoot()}.
 */
public final class ActivityAddSongPlaylistBinding implements ViewBinding {

    /**
     * Typed as LinearLayout so getRoot narrows the View return type that ViewBinding declares.
     */
    private LinearLayout root;

    /**
     * @return {@link #root}
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }
}
