/*
 * Exposes the FrameLayout held in rootView as this layout's ViewBinding root; no child views are
 * bound.
 */
package com.ixrovel.music.videoplayer.databinding;

import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

public final class PlaylistTupleGridBinding implements ViewBinding {
  private FrameLayout rootView;

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }
}
