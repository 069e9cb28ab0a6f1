/*
 * Implements ViewBinding with a CustomRelativeLayout root returned by getRoot. It has no child
 * view fields.
 */
package com.ixrovel.music.videoplayer.databinding;

import androidx.viewbinding.ViewBinding;

import com.ixrovel.themelibrary.CustomRelativeLayout;

public final class SwipeLayhoderStubBinding implements ViewBinding {
  private CustomRelativeLayout root;

  @Override
  public CustomRelativeLayout getRoot() {
    return root;
  }
}
