/*
 * Returns its LinearLayout root field from getRoot so the class can stand in as a ViewBinding.
 */
package com.ixrovel.music.videoplayer.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class BtmSheetStatusAutoCleanBinding implements ViewBinding {
  private LinearLayout root;

  @Override
  public LinearLayout getRoot() {
    return root;
  }
}
