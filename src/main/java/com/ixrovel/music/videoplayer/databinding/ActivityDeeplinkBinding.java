/*
 * Exposes a CustomRelativeLayout held in rootView as the binding root that ViewBinding requires.
 */
package com.ixrovel.music.videoplayer.databinding;

import androidx.viewbinding.ViewBinding;

import com.ixrovel.themelibrary.CustomRelativeLayout;

public final class ActivityDeeplinkBinding implements ViewBinding {
  private CustomRelativeLayout rootView;

  @Override
  public CustomRelativeLayout getRoot() {
    return rootView;
  }
}
