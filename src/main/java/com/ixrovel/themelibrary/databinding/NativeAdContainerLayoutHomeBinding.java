/*
 * Holds only a FrameLayout root field, which getRoot returns as is; no children bound.
 */
package com.ixrovel.themelibrary.databinding;

import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

public final class NativeAdContainerLayoutHomeBinding implements ViewBinding {
  private FrameLayout rootView;

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }
}
