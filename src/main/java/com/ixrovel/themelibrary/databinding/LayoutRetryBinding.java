/*
 * Implements ViewBinding for a layout whose root is a CustomRelativeLayout; getRoot returns the
 * rootView field.
 */
package com.ixrovel.themelibrary.databinding;

import androidx.viewbinding.ViewBinding;

import com.ixrovel.themelibrary.CustomRelativeLayout;

public final class LayoutRetryBinding implements ViewBinding {
  private CustomRelativeLayout rootView;

  @Override
  public CustomRelativeLayout getRoot() {
    return rootView;
  }

}
