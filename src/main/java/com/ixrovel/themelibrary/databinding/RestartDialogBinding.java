/*
 * Implements ViewBinding and exposes a ConstraintLayout as the root view through getRoot.
 */
package com.ixrovel.themelibrary.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class RestartDialogBinding implements ViewBinding {
  private ConstraintLayout rootView;

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
