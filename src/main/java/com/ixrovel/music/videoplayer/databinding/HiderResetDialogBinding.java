/*
 * Hands back the ConstraintLayout held in rootView as the root required by ViewBinding's getRoot.
 */
package com.ixrovel.music.videoplayer.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class HiderResetDialogBinding implements ViewBinding {
  private ConstraintLayout rootView;

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
