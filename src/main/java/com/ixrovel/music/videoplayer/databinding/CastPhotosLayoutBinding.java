/*
 * Implements ViewBinding by returning its ConstraintLayout root field, typed as ConstraintLayout,
 * from getRoot.
 */
package com.ixrovel.music.videoplayer.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class CastPhotosLayoutBinding implements ViewBinding {
  private ConstraintLayout root;

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }
}
