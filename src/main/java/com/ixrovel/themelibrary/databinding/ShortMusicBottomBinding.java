/*
 * Implements ViewBinding with a RelativeLayout as the root view that getRoot returns.
 */
package com.ixrovel.themelibrary.databinding;

import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

public final class ShortMusicBottomBinding implements ViewBinding {
  private RelativeLayout rootView;

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }
}
