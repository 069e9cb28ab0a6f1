/*
 * Exposes the CustomRelativeLayout stored in rootView as this binding's root through the
 * ViewBinding getRoot.
 */
package com.ixrovel.music.videoplayer.databinding;

import androidx.viewbinding.ViewBinding;

import com.ixrovel.themelibrary.CustomRelativeLayout;

public final class ItemJunkVideosListBinding implements ViewBinding {
  private CustomRelativeLayout rootView;

  @Override
  public CustomRelativeLayout getRoot() {
    return rootView;
  }
}
