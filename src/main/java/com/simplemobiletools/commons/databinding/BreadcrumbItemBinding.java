package com.simplemobiletools.commons.databinding;

import androidx.viewbinding.ViewBinding;

import com.simplemobiletools.commons.views.MyTextView;

/**
 * Binding class for the breadcrumb_item layout.
 */
public final class BreadcrumbItemBinding implements ViewBinding {

    /**
     * The root view of the breadcrumb_item layout.
     */
    private MyTextView rootView;

    /**
     * Returns the root view of the breadcrumb_item layout.
     *
     * @return The root view of the breadcrumb_item layout.
     */
    @Override
    public MyTextView getRoot() {
        // Returns the root typed as MyTextView, so callers need no cast.
        return rootView;
    }
}
