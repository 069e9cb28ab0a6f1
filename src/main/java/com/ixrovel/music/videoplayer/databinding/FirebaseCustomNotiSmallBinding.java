/*
 * Implements ViewBinding with a single private RelativeLayout field, root, which getRoot returns
 * as its only operation.
 */
package com.ixrovel.music.videoplayer.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FirebaseCustomNotiSmallBinding implements ViewBinding {
  @NonNull
  private RelativeLayout root;

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return root;
  }
}
