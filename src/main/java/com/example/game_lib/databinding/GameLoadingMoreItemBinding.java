/*
 * Returns a LinearLayout root for the ViewBinding interface, and declares no fields for child
 * views.
 */
package com.example.game_lib.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class GameLoadingMoreItemBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
