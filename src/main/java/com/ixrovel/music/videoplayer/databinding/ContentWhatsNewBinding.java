/*
 * Implements ViewBinding with a FrameLayout root, which getRoot returns under the FrameLayout
 * type.
 */
package com.ixrovel.music.videoplayer.databinding;

import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

public final class ContentWhatsNewBinding implements ViewBinding {
  private FrameLayout root;

  @Override
  public FrameLayout getRoot() {
    return root;
  }
}
