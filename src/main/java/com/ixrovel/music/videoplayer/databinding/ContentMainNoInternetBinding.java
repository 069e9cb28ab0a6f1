/*
 * Provides a LinearLayout root view via getRoot, the one method this ViewBinding implementation
 * defines.
 */
package com.ixrovel.music.videoplayer.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class ContentMainNoInternetBinding implements ViewBinding {
  private LinearLayout root;

  @Override
  public LinearLayout getRoot() {
    return root;
  }
}
