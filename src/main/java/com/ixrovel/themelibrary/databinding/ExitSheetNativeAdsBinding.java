/*
 * Exposes the ads SDK's NativeAdView as the root view of this binding through getRoot, with no
 * child view handles.
 */
package com.ixrovel.themelibrary.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView;

public final class ExitSheetNativeAdsBinding implements ViewBinding {
  @NonNull
  private NativeAdView rootView;

  @Override
  @NonNull
  public NativeAdView getRoot() {
    return rootView;
  }
}
