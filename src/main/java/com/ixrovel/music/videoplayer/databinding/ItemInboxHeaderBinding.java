/*
 * Hands back the TextView held in rootView as the root required by ViewBinding's getRoot.
 */
package com.ixrovel.music.videoplayer.databinding;

import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class ItemInboxHeaderBinding implements ViewBinding {
  private TextView rootView;

  @Override
  public TextView getRoot() {
    return rootView;
  }
}
