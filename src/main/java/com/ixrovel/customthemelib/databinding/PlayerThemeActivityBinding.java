package com.ixrovel.customthemelib.databinding;

import androidx.viewbinding.ViewBinding;

import com.ixrovel.themelibrary.CustomRelativeLayout;

/**
 * Like ActivityFlatThemeBinding, it has only an unassigned root and no child views.
 */
public final class PlayerThemeActivityBinding implements ViewBinding {
  // Never assigned in this class, so getRoot() returns null.
  private CustomRelativeLayout rootView;

  @Override
  public CustomRelativeLayout getRoot() {
    return rootView;
  }
}
