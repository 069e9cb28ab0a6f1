/*
 * Holds one root view typed as the ads library's NativeAdView and returns it from getRoot, its
 * only method.
 */
package com.example.game_lib.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutNativeAdAsBannerBackfillGameBinding implements ViewBinding {
  private com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView rootView;

  @NonNull
  @Override
  public com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView getRoot() {
    return rootView;
  }
}
