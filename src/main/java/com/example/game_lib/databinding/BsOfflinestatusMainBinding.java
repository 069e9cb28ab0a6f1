/*
 * Holds a LinearLayout and hands it out as the ViewBinding root view.
 */
package com.example.game_lib.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class BsOfflinestatusMainBinding implements ViewBinding {

    private LinearLayout rootView;

    /**
     * The narrower LinearLayout return type lets callers skip a cast.
     */
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
