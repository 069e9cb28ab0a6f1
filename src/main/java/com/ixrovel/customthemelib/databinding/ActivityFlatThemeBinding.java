package com.ixrovel.customthemelib.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

/**
 * A view binding with no child view fields; getRoot() is its only accessor.
 */
public final class ActivityFlatThemeBinding implements ViewBinding {
  // Never assigned in this class, so getRoot() returns null.
  private LinearLayout rootView;

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
