/*
 * Implements ViewBinding by returning the FrameLayout stored in rootView as the root.
 */
package com.ixrovel.smartplaylist.databinding;

import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

public final class SpItemNativeAdBinding implements ViewBinding {
  private FrameLayout rootView;

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }
}
