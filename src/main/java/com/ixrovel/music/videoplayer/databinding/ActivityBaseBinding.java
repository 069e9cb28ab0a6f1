/*
 * Exposes a DrawerLayout held in rootView as the binding root that ViewBinding requires.
 */
package com.ixrovel.music.videoplayer.databinding;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityBaseBinding implements ViewBinding {
  private DrawerLayout rootView;

  @Override
  public DrawerLayout getRoot() {
    return rootView;
  }
}
