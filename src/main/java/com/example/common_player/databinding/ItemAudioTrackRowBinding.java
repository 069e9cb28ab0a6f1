/*
 * Exposes a LinearLayout as this view binding's root through getRoot, and holds no references to
 * child views.
 */
package com.example.common_player.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class ItemAudioTrackRowBinding implements ViewBinding {
  private LinearLayout rootView;

  @Override
  public LinearLayout getRoot() {
    return this.rootView;
  }
}
