/*
 * Exposes a FrameLayout as this view binding's root through getRoot, and holds no references to
 * child views.
 */
package com.example.common_player.databinding;

import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

public final class DialogSyncControlBinding implements ViewBinding {
  private FrameLayout rootView;

  @Override
  public FrameLayout getRoot() {
    return this.rootView;
  }
}
