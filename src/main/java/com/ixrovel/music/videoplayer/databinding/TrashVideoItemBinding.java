/*
 * Implements ViewBinding with a single private LinearLayout root field, which getRoot returns.
 */
package com.ixrovel.music.videoplayer.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class TrashVideoItemBinding implements ViewBinding {
  /**
   * The root of this layout.
   */
  private LinearLayout root;

  @Override
  public LinearLayout getRoot() {
    return root;
  }
}
