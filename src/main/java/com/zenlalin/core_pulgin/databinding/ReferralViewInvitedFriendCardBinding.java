package com.zenlalin.core_pulgin.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * A view binding for {@link android.view.View} which is inflated from layouts and contains references to the views it
 * has.
 */
public final class ReferralViewInvitedFriendCardBinding implements ViewBinding {
  /**
   * The layout's root LinearLayout, returned by getRoot. This binding keeps no child view
   * references.
   */
  @NonNull
  private LinearLayout root;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

}
