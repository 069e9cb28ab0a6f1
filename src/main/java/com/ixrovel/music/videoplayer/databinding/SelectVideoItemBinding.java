/*
 * Exposes a CustomRelativeLayout as the root of a view binding through getRoot, with no child view
 * fields.
 */
package com.ixrovel.music.videoplayer.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ixrovel.themelibrary.CustomRelativeLayout;

public final class SelectVideoItemBinding implements ViewBinding {
  @NonNull
  private CustomRelativeLayout rootView;

  @Override
  @NonNull
  public CustomRelativeLayout getRoot() {
    return rootView;
  }
}
