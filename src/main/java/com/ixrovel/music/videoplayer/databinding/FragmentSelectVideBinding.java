/*
 * Exposes a FrameLayout as a ViewBinding root, with getRoot returning the stored rootView field.
 */
package com.ixrovel.music.videoplayer.databinding;

import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

public final class FragmentSelectVideBinding implements ViewBinding {
  private FrameLayout rootView;

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }
}
