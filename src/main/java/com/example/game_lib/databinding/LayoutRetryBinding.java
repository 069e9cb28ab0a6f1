/*
 * Holds one root view typed as a RelativeLayout and returns it from getRoot, its only method.
 */
package com.example.game_lib.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutRetryBinding implements ViewBinding {
  @NonNull
  private android.widget.RelativeLayout rootView;

  @Override
  @NonNull
  public android.widget.RelativeLayout getRoot() {
    return rootView;
  }
}
