package com.ixrovel.music.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * This class holds a reference to the root {@link #getRoot()}.
 */
public final class ArtistfragmentBinding implements ViewBinding {

    private ConstraintLayout root;

    /**
     * @return {@link #root}
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }
}
