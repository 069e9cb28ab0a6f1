/*
 * Exposes a CustomRelativeLayout as the root view that the ViewBinding interface requires, and
 * holds no child view fields.
 */
package com.example.game_lib.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.example.game_lib.CustomRelativeLayout;

public final class ActivityGamePlayBinding implements ViewBinding {
  @NonNull
  private CustomRelativeLayout rootView;

  @Override
  @NonNull
  public CustomRelativeLayout getRoot() {
    return rootView;
  }
}
