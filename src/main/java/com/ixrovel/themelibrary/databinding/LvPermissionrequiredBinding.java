/*
 * Holds only a CustomRelativeLayout root field, which getRoot returns as is; no child views are
 * bound.
 */
package com.ixrovel.themelibrary.databinding;

import androidx.viewbinding.ViewBinding;

import com.ixrovel.themelibrary.CustomRelativeLayout;

public final class LvPermissionrequiredBinding implements ViewBinding {
  private CustomRelativeLayout rootView;

  @Override
  public CustomRelativeLayout getRoot() {
    return rootView;
  }
}
