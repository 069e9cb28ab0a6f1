/*
 * Exposes a ConstraintLayout as the root of a view binding through getRoot, which returns the
 * rootView field.
 */
package com.zenlalin.core_pulgin.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class RewardGainedActivityBinding implements ViewBinding {
  private ConstraintLayout rootView;

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
