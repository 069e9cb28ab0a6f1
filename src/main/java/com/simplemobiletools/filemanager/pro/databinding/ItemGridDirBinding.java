/*
 * Gives a FrameLayout-rooted layout a ViewBinding face, with getRoot returning the FrameLayout
 * type directly.
 */
package com.simplemobiletools.filemanager.pro.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemGridDirBinding implements ViewBinding {
  @NonNull
  private FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
