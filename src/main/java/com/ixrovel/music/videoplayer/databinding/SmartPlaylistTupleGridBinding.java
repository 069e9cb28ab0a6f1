/*
 * ViewBinding whose getRoot returns a FrameLayout root. It has no child fields and no bind method.
 */
package com.ixrovel.music.videoplayer.databinding;

import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

public final class SmartPlaylistTupleGridBinding implements ViewBinding {
  private FrameLayout root;

  @Override
  public FrameLayout getRoot() {
    return root;
  }
}
