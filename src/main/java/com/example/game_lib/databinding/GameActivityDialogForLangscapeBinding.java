/*
 * Returns a ConstraintLayout from getRoot to satisfy the ViewBinding interface, and holds no other
 * view references.
 */
package com.example.game_lib.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class GameActivityDialogForLangscapeBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
