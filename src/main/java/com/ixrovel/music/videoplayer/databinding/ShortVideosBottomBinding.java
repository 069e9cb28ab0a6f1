/*
 * Exposes a RelativeLayout as the root of a view binding through getRoot, with no child view
 * fields.
 */
package com.ixrovel.music.videoplayer.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ShortVideosBottomBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
