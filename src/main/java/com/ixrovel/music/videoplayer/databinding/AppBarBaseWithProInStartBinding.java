/*
 * Implements ViewBinding by handing back its LinearLayout root field from getRoot, typed narrowly
 * for callers.
 */
package com.ixrovel.music.videoplayer.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class AppBarBaseWithProInStartBinding implements ViewBinding {
  private LinearLayout root;

  @Override
  public LinearLayout getRoot() {
    return root;
  }
}
