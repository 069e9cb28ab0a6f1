/*
 * Implements ViewBinding by returning its stored FrameLayout field as the layout root; no children
 * are bound.
 */
package com.ixrovel.photosgallery.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivitySlideShowBinding implements ViewBinding {
  @NonNull
  private FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

}
