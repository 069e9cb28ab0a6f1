/*
 * Provides a ConstraintLayout root through getRoot, with no child view fields and no inflate or
 * bind entry points.
 */
package com.ixrovel.music.videoplayer.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class FragmentVideoGridItemMainNewBinding implements ViewBinding {
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
