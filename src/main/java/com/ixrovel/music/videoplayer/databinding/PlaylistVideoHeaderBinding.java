/*
 * Exposes the CustomRelativeLayout held in rootView as the binding root; the class binds no child
 * views.
 */
package com.ixrovel.music.videoplayer.databinding;

import androidx.viewbinding.ViewBinding;

import com.ixrovel.themelibrary.CustomRelativeLayout;

public final class PlaylistVideoHeaderBinding implements ViewBinding {
  private CustomRelativeLayout rootView;

  @Override
  public CustomRelativeLayout getRoot() {
    return rootView;
  }
}
