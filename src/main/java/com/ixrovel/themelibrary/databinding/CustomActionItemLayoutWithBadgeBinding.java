/*
 * Exposes a FrameLayout as the root view of this binding through getRoot, with no child view
 * handles.
 */
package com.ixrovel.themelibrary.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class CustomActionItemLayoutWithBadgeBinding implements ViewBinding {
  @NonNull
  private FrameLayout rootLayout;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootLayout;
  }
}
