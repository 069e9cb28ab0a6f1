/*
 * Holds a NativeAdView from the mobile ads SDK as its root and returns it from getRoot to satisfy
 * ViewBinding.
 */
package com.simplemobiletools.filemanager.pro.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView;

public final class FilterDuplicateNativeAdBinding implements ViewBinding {
  @NonNull
  private NativeAdView root;

  @Override
  @NonNull
  public NativeAdView getRoot() {
    return root;
  }
}
