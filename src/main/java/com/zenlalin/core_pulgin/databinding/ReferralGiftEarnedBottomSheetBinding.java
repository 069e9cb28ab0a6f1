package com.zenlalin.core_pulgin.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * A view binding for {@link android.view.View} which is inflated from layouts and contains references to the views it
 * has.
 */
public final class ReferralGiftEarnedBottomSheetBinding implements ViewBinding {
  /**
   * The layout's root ConstraintLayout, returned by getRoot. This binding keeps no child view
   * references.
   */
  @NonNull
  private ConstraintLayout root;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

}
