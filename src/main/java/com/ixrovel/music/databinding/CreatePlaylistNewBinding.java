/*
 * Holds a RelativeLayout root field and returns it from getRoot; no child views are kept.
 */
package com.ixrovel.music.databinding;

import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

public final class CreatePlaylistNewBinding implements ViewBinding {
  private RelativeLayout rootView;

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

}
