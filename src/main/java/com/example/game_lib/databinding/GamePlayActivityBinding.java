/*
 * Exposes a ConstraintLayout as the root view that ViewBinding requires, and holds no child view
 * fields.
 */
package com.example.game_lib.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class GamePlayActivityBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
