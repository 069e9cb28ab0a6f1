/*
 * Exposes a ConstraintLayout as this view binding's root through getRoot, and holds no references
 * to child views.
 */
package com.example.common_player.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemFilterBinding implements ViewBinding {
  private ConstraintLayout rootView;

  @Override
  public ConstraintLayout getRoot() {
    return this.rootView;
  }
}
