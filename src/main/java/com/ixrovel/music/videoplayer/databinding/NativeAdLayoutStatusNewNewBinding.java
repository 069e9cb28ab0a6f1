/*
 * Keeps a NativeAdView root, so getRoot hands callers the ad view typed directly, with no other
 * bound children.
 */
package com.ixrovel.music.videoplayer.databinding;

import androidx.viewbinding.ViewBinding;

import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView;

public final class NativeAdLayoutStatusNewNewBinding implements ViewBinding {
  private NativeAdView rootView;

  @Override
  public NativeAdView getRoot() {
    return rootView;
  }
}
