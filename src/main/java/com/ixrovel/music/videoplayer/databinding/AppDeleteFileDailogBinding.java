/*
 * Holds a CustomRelativeLayout root and returns it from getRoot to meet the ViewBinding interface.
 */
package com.ixrovel.music.videoplayer.databinding;

import androidx.viewbinding.ViewBinding;

import com.ixrovel.themelibrary.CustomRelativeLayout;

public final class AppDeleteFileDailogBinding implements ViewBinding {
  private CustomRelativeLayout root;

  @Override
  public CustomRelativeLayout getRoot() {
    return root;
  }
}
