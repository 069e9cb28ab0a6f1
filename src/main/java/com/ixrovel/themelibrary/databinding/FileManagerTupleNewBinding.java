/*
 * Exposes a ConstraintLayout as the root view of this binding through getRoot, with no child view
 * handles.
 */
package com.ixrovel.themelibrary.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class FileManagerTupleNewBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootLayout;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }
}
