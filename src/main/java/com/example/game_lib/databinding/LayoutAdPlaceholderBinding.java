/*
 * Exposes a ShimmerFrameLayout from the Facebook Shimmer library as the ViewBinding root, with no
 * child view fields.
 */
package com.example.game_lib.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.facebook.shimmer.ShimmerFrameLayout;

public final class LayoutAdPlaceholderBinding implements ViewBinding {
  @NonNull
  private ShimmerFrameLayout rootView;

  @Override
  @NonNull
  public ShimmerFrameLayout getRoot() {
    return rootView;
  }
}
