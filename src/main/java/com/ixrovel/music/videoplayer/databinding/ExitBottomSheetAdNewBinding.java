/*
 * Implements ViewBinding through one private field, root, typed as the theme library's
 * CustomRelativeLayout and returned unchanged by getRoot.
 */
package com.ixrovel.music.videoplayer.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ixrovel.themelibrary.CustomRelativeLayout;

public final class ExitBottomSheetAdNewBinding implements ViewBinding {
  @NonNull
  private CustomRelativeLayout root;

  @NonNull
  @Override
  public CustomRelativeLayout getRoot() {
    return root;
  }
}
