/*
 * Exposes a FrameLayout root through the ViewBinding contract; getRoot returns whatever the root
 * field holds.
 */
package com.example.asd_cleaner.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemHomeNativeAdBinding implements ViewBinding {
  @NonNull
  private FrameLayout root;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }
}
