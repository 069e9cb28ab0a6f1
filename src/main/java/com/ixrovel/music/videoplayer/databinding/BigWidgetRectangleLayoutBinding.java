/*
 * Implements ViewBinding with a RelativeLayout root, returned as that type by the getRoot
 * override.
 */
package com.ixrovel.music.videoplayer.databinding;

import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

public final class BigWidgetRectangleLayoutBinding implements ViewBinding {
  private RelativeLayout root;

  @Override
  public RelativeLayout getRoot() {
    return root;
  }
}
