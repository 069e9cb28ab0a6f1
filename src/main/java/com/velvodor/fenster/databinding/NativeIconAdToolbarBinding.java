/*
 * Implements ViewBinding with a NativeAdView as its root view, handed back from the root field by
 * getRoot.
 */
package com.velvodor.fenster.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView;

public final class NativeIconAdToolbarBinding implements ViewBinding {

  private NativeAdView root;

  @Override
  public @NonNull NativeAdView getRoot() {
    return root;
  }
}
