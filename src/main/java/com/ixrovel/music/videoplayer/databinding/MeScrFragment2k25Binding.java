/*
 * Binding class that exposes a ConstraintLayout as its ViewBinding root view.
 */
package com.ixrovel.music.videoplayer.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class MeScrFragment2k25Binding implements ViewBinding {
    private ConstraintLayout root;

    /**
     * Covariant return narrows ViewBinding's View type, so callers need no cast.
     */
    @Override
    public ConstraintLayout getRoot() {
        return this.root;
    }
}
