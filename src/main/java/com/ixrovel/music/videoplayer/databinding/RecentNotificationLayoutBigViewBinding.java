/*
 * Exposes the RelativeLayout held in rootView as the binding root; the class holds no references
 * to child views.
 */
package com.ixrovel.music.videoplayer.databinding;

import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

public final class RecentNotificationLayoutBigViewBinding implements ViewBinding {
  private RelativeLayout rootView;

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }
}
