/*
 * Implements ViewBinding with one private LinearLayout root field, which getRoot returns
 * unchanged.
 */
package com.ixrovel.music.videoplayer.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class TrashItemBottomsheetBinding implements ViewBinding {
  /**
   * The root of this layout.
   */
  private LinearLayout root;

  @Override
  public LinearLayout getRoot() {
    return root;
  }
}
