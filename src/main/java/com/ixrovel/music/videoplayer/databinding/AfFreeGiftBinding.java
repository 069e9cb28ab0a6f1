/*
 * Exposes a CustomRelativeLayout from the theme library as the root view through the ViewBinding
 * getRoot override.
 */
package com.ixrovel.music.videoplayer.databinding;

import androidx.viewbinding.ViewBinding;

import com.ixrovel.themelibrary.CustomRelativeLayout;

public final class AfFreeGiftBinding implements ViewBinding {
  private CustomRelativeLayout root;

  @Override
  public CustomRelativeLayout getRoot() {
    return root;
  }
}
