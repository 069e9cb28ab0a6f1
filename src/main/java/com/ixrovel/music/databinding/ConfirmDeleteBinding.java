package com.ixrovel.music.databinding;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

/**
 * This class holds a reference to the root {@link #getRoot()}.
 */
public final class ConfirmDeleteBinding implements ViewBinding {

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
