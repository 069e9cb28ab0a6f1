/*
 * Holds a ConstraintLayout as the binding's root and hands it back from getRoot to satisfy
 * ViewBinding.
 */
package com.ixrovel.music.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class PlaylistfragmentBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
