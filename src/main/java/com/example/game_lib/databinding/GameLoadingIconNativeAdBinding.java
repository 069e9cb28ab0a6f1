/*
 * Provides a Google Mobile Ads NativeAdView as the root view that the ViewBinding interface
 * requires, with no child fields.
 */
package com.example.game_lib.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView;

public final class GameLoadingIconNativeAdBinding implements ViewBinding {
  @NonNull
  private NativeAdView rootView;

  @Override
  @NonNull
  public NativeAdView getRoot() {
    return rootView;
  }
}
