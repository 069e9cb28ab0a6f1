/*
 * Exposes a FrameLayout root through getRoot, as ViewBinding requires, and has no child view
 * fields and no inflate or bind methods.
 */
package com.ixrovel.music.videoplayer.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class YtCategoryItemBinding implements ViewBinding {
  @NonNull
  private FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
