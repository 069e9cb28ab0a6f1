/*
 * Keeps only a BaseRelativeLayout root field, returned by getRoot; the binding stores no other
 * views.
 */
package com.ixrovel.music.databinding;

import androidx.viewbinding.ViewBinding;

import com.ixrovel.BaseRelativeLayout;

public final class FragmentSdcardDetailScreenBinding implements ViewBinding {
    private BaseRelativeLayout rootView;

    @Override
    public BaseRelativeLayout getRoot() {
        return rootView;
    }

}
