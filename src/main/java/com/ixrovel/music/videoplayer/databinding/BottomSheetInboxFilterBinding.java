/*
 * Implements ViewBinding; its getRoot returns the LinearLayout stored in the root field.
 */
package com.ixrovel.music.videoplayer.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class BottomSheetInboxFilterBinding implements ViewBinding {
  private LinearLayout root;

  @Override
  public LinearLayout getRoot() {
    return root;
  }
}
