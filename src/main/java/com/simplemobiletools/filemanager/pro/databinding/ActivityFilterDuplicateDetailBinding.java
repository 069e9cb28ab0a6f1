/*
 * Exposes a CustomRelativeLayout root through the ViewBinding contract; getRoot returns the
 * rootView field as it stands.
 */
package com.simplemobiletools.filemanager.pro.databinding;

import androidx.viewbinding.ViewBinding;

import com.ixrovel.themelibrary.CustomRelativeLayout;

public final class ActivityFilterDuplicateDetailBinding implements ViewBinding {
    private CustomRelativeLayout rootView;

    @Override
    public CustomRelativeLayout getRoot() {return this.rootView;}
}
