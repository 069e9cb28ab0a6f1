package com.zenlalin.core_pulgin.databinding;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

/**
 * A view binding for {@link android.view.View} which is inflated from layouts and contains references to the views it
 * has.
 */
public final class ReferralViewInviteItemBinding implements ViewBinding {
  /**
   * The layout's root CardView, returned by getRoot. This binding keeps no child references.
   */
  @NonNull
  private CardView root;

  @Override
  @NonNull
  public CardView getRoot() {
    return root;
  }

}
