package com.ixrovel.music.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * This class holds a reference to the root {@link #getRoot()}.
 */
public final class CastMusicPromptBinding implements ViewBinding {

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
