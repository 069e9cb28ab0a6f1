/*
 * Returns a LinearLayout from getRoot for the ViewBinding interface, and holds no other view
 * references.
 */
package com.example.game_lib.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class GameHomeRecommendItemBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
