/*
 * Implements ViewBinding by handing back its stored CustomRelativeLayout field as the root view of
 * this layout.
 */
package com.ixrovel.photosgallery.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ixrovel.themelibrary.CustomRelativeLayout;

public final class AlbumDetailFragmentBinding implements ViewBinding {
  @NonNull
  private CustomRelativeLayout rootView;

  @Override
  @NonNull
  public CustomRelativeLayout getRoot() {
    return rootView;
  }

}
