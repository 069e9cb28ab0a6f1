/*
 * Exposes a ConstraintLayout root through getRoot, as ViewBinding requires, with no child view
 * fields.
 */
package com.ixrovel.music.videoplayer.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class WelcomeBonusBtmSheetBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
