/*
 * Holds a HorizontalScrollView root and returns it from getRoot, so callers receive the scroll
 * container typed directly.
 */
package com.ixrovel.music.videoplayer.databinding;

import android.widget.HorizontalScrollView;

import androidx.viewbinding.ViewBinding;

public final class MeQuickActionsTupleBinding implements ViewBinding {
  private HorizontalScrollView rootView;

  @Override
  public HorizontalScrollView getRoot() {
    return rootView;
  }
}
