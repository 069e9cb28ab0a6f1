/*
 * Exposes a LinearLayout held in rootView as the binding root that ViewBinding requires.
 */
package com.ixrovel.music.videoplayer.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class ActivityDirectoryBinding implements ViewBinding {
  private LinearLayout rootView;

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
