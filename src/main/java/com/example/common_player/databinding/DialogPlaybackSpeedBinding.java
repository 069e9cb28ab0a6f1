/*
 * Binding type with a single root LinearLayout field that getRoot returns as it stands.
 */
package com.example.common_player.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class DialogPlaybackSpeedBinding implements ViewBinding {
    private LinearLayout rootView;
    @Override
    public LinearLayout getRoot() { return rootView; }
}
