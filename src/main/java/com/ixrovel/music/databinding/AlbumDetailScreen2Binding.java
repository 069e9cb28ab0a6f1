package com.ixrovel.music.databinding;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

/**
 * This class holds a reference to the root {@link #getRoot()}.
 */
public final class AlbumDetailScreen2Binding implements ViewBinding {

    private CoordinatorLayout root;

    /**
     * @return {@link #root}
     */
    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return root;
    }
}
