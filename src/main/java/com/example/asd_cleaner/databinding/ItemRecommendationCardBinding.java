/*
 * Exposes a ConstraintLayout root through the ViewBinding contract; getRoot hands back the stored
 * root field unchanged.
 */
package com.example.asd_cleaner.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemRecommendationCardBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout root;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }
}
