/*
 * Binding type whose only state is a root ConstraintLayout field, returned by getRoot.
 */
package com.example.common_player.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class DialogHdrTooltipDialogBinding implements ViewBinding {
    private ConstraintLayout rootView;
    @Override
    public ConstraintLayout getRoot() { return rootView; }
}
