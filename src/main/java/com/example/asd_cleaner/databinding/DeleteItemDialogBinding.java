/*
 * ViewBinding implementation that exposes a private ConstraintLayout field as its root through
 * getRoot.
 */
package com.example.asd_cleaner.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class DeleteItemDialogBinding implements ViewBinding {
  private ConstraintLayout rootView;

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
