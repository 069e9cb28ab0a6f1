/*
 * Implements ViewBinding with one private RelativeLayout root field, which getRoot returns
 * unchanged.
 */
package com.ixrovel.music.videoplayer.databinding;

import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

public final class TrashPhotoItemBinding implements ViewBinding {
  /**
   * The root of this layout.
   */
  private RelativeLayout root;

  @Override
  public RelativeLayout getRoot() {
    return root;
  }
}
