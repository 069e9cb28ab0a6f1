package com.zenlalin.core_pulgin.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView;

/**
 * A view binding for {@link android.view.View} which is inflated from layouts and contains references to the views it
 * has.
 */
public final class NativeAdListLayoutBinding implements ViewBinding {
  /**
   * The layout's root NativeAdView, returned by getRoot. This binding keeps no child view
   * references.
   */
  @NonNull
  private NativeAdView root;

  @Override
  @NonNull
  public NativeAdView getRoot() {
    return root;
  }

}
