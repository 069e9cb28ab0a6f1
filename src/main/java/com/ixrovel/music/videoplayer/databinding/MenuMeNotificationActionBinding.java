/*
 * Exposes a FrameLayout root through getRoot, narrowing the ViewBinding return type to
 * FrameLayout.
 */
package com.ixrovel.music.videoplayer.databinding;

import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

public final class MenuMeNotificationActionBinding implements ViewBinding {
  private FrameLayout rootView;

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }
}
