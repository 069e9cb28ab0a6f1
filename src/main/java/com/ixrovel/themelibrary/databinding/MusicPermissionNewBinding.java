/*
 * Holds only a ConstraintLayout root field, which getRoot returns as is; no child views are bound.
 */
package com.ixrovel.themelibrary.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class MusicPermissionNewBinding implements ViewBinding {
  private ConstraintLayout rootView;

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
