/*
 * Implements ViewBinding for a layout whose root is a ConstraintLayout; getRoot returns the
 * rootView field.
 */
package com.ixrovel.themelibrary.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class LtoExitDialogBinding implements ViewBinding {
  private ConstraintLayout rootView;

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

}
