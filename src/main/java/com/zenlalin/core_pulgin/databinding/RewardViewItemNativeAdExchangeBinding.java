/*
 * Exposes a FrameLayout as the root of a view binding through getRoot, which returns the rootView
 * field.
 */
package com.zenlalin.core_pulgin.databinding;

import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

public final class RewardViewItemNativeAdExchangeBinding implements ViewBinding {
  private FrameLayout rootView;

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }
}
