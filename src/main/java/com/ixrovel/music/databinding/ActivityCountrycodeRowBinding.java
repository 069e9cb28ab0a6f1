package com.ixrovel.music.databinding;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

/**
 * This class holds a reference to the root {@link #getRoot()}.
 */
public final class ActivityCountrycodeRowBinding implements ViewBinding {

    /**
     * Typed as CardView so getRoot narrows the View return type that ViewBinding declares.
     */
    private CardView root;

    /**
     * @return {@link #root}
     */
    @Override
    @NonNull
    public CardView getRoot() {
        return root;
    }
}
