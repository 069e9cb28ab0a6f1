/*
 * Implements ViewBinding with a LinearLayout root, handed out unchanged by the getRoot override.
 */
package com.ixrovel.music.videoplayer.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class ActivityUpdatePasswordBinding implements ViewBinding {
  private LinearLayout root;

  @Override
  public LinearLayout getRoot() {
    return root;
  }
}
