/*
 * Holds one root view typed as a ConstraintLayout and returns it from getRoot, its only method.
 */
package com.example.game_lib.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class OfflineGameDialogBinding implements ViewBinding {
  @NonNull
  private androidx.constraintlayout.widget.ConstraintLayout rootView;

  @Override
  @NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }
}
