/*
 * Exposes a HorizontalScrollView as the root of a view binding through getRoot, holding no child
 * views.
 */
package com.ixrovel.music.videoplayer.databinding;

import android.widget.HorizontalScrollView;

import androidx.viewbinding.ViewBinding;

public final class NewHomeMultipleViewLayoutBinding implements ViewBinding {
  private HorizontalScrollView rootView;

  @Override
  public HorizontalScrollView getRoot() {
    return rootView;
  }

}
