package com.simplemobiletools.commons.databinding;

import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/**
 * The ActionbarTitleBinding class is responsible for binding views in the actionbar_title layout.
 */
public final class ActionbarTitleBinding implements ViewBinding {

    /**
     * The root view of the actionbar_title layout.
     */
    private TextView rootView;

    /**
     * Returns the root view of the actionbar_title layout.
     *
     * @return The root view of the actionbar_title layout.
     */
    @Override
    public TextView getRoot() {
        // Returns the root typed as a TextView, so callers need no cast.
        return rootView;
    }
}
