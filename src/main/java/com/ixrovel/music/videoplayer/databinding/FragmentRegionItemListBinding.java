/*
 * Exposes a CustomRelativeLayout from the theme library as a ViewBinding root, with getRoot
 * returning the rootView field.
 */
package com.ixrovel.music.videoplayer.databinding;

import androidx.viewbinding.ViewBinding;

import com.ixrovel.themelibrary.CustomRelativeLayout;

public final class FragmentRegionItemListBinding implements ViewBinding {
  private CustomRelativeLayout rootView;

  @Override
  public CustomRelativeLayout getRoot() {
    return rootView;
  }
}
