/*
 * Implements ViewBinding with one ConstraintLayout field, returned by getRoot as the binding's
 * root. Nothing below the root is bound, and no inflate or bind factory exists.
 */
package com.example.asd_cleaner.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class GridSendReceiveItemLayoutBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
