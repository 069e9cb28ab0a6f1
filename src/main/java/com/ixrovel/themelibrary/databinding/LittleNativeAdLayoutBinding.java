/*
 * Implements ViewBinding for a layout whose root is the ads SDK's NativeAdView; getRoot returns
 * the rootView field.
 */
package com.ixrovel.themelibrary.databinding;

import androidx.viewbinding.ViewBinding;

import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView;

public final class LittleNativeAdLayoutBinding implements ViewBinding {
  private NativeAdView rootView;

  @Override
  public NativeAdView getRoot() {
    return rootView;
  }

}
