/*
 * Exposes a FrameLayout root through getRoot, as ViewBinding requires, and binds no child views.
 */
package com.ixrovel.music.videoplayer.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class UpdateActivityYtubeVideoBinding implements ViewBinding {
  @NonNull
  private FrameLayout rootView;

  @NonNull
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }
}
