/*
 * Implements ViewBinding and exposes the project's CustomRelativeLayout as the root view through
 * getRoot.
 */
package com.ixrovel.themelibrary.databinding;

import androidx.viewbinding.ViewBinding;

import com.ixrovel.themelibrary.CustomRelativeLayout;

public final class SwitchLayoutBinding implements ViewBinding {
  private CustomRelativeLayout rootView;

  @Override
  public CustomRelativeLayout getRoot() {
    return rootView;
  }
}
