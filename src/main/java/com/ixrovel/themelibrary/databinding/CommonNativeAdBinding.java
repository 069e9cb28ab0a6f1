/*
 * Holds a NativeAdView root plus public, mutable and nullable handles for a headline, body,
 * call-to-action, icon and ad view. This class never assigns those handles, so callers must
 * null-check each one before use.
 */
package com.ixrovel.themelibrary.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView;
import com.ixrovel.themelibrary.ui.RoundCornerImageView;

public final class CommonNativeAdBinding implements ViewBinding {
  @NonNull
  private NativeAdView rootView;

  @Nullable
  public TextView body;

  @Nullable
  public TextView callToAction;

  @Nullable
  public RoundCornerImageView adIcon;

  @Nullable
  public NativeAdView adView;

  @Nullable
  public TextView headline;

  @Override
  @NonNull
  public NativeAdView getRoot() {
    return rootView;
  }
}
