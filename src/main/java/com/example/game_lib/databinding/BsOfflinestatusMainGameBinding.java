/*
 * Exposes a LinearLayout as the root view that the ViewBinding interface requires, with no child
 * view fields.
 */
package com.example.game_lib.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class BsOfflinestatusMainGameBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
