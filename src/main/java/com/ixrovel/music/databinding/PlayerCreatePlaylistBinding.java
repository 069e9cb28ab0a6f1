/*
 * Keeps only a CustomRelativeLayout root field and returns it from getRoot; the binding stores no
 * other views.
 */
package com.ixrovel.music.databinding;

import androidx.viewbinding.ViewBinding;

import com.ixrovel.themelibrary.CustomRelativeLayout;

public final class PlayerCreatePlaylistBinding implements ViewBinding {
  private CustomRelativeLayout rootView;

  @Override
  public CustomRelativeLayout getRoot() {
    return rootView;
  }

}
