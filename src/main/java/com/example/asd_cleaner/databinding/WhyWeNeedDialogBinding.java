/*
 * Exposes a ConstraintLayout root through the ViewBinding contract; getRoot returns the stored
 * root field with no lookup.
 */
package com.example.asd_cleaner.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class WhyWeNeedDialogBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout root;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }
}
