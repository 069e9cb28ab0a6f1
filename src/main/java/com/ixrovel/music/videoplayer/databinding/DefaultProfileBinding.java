/*
 * Satisfies ViewBinding with a single ConstraintLayout root field that getRoot returns directly;
 * no child view references exist.
 */
package com.ixrovel.music.videoplayer.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class DefaultProfileBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
