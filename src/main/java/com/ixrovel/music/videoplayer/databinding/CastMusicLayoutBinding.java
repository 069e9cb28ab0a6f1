/*
 * Holds a ConstraintLayout in root and returns it as the binding's root view for ViewBinding
 * callers.
 */
package com.ixrovel.music.videoplayer.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class CastMusicLayoutBinding implements ViewBinding {
  private ConstraintLayout root;

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }
}
