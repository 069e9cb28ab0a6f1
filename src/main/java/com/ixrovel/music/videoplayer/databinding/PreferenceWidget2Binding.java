/*
 * Exposes the ConstraintLayout held in rootView through the ViewBinding contract; the class binds
 * no child views.
 */
package com.ixrovel.music.videoplayer.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class PreferenceWidget2Binding implements ViewBinding {
  private ConstraintLayout rootView;

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
