/*
 * Returns a LinearLayout from getRoot, satisfying the ViewBinding interface with a narrowed return
 * type.
 */
package com.ixrovel.music.videoplayer.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class ChSectionRowBinding implements ViewBinding {
  private LinearLayout root;

  @Override
  public LinearLayout getRoot() {
    return root;
  }
}
