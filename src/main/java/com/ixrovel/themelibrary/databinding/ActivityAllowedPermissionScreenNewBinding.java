/*
 * Implements ViewBinding for a layout rooted in a LinearLayout, with getRoot returning the
 * rootView field as the binding's top view.
 */
package com.ixrovel.themelibrary.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityAllowedPermissionScreenNewBinding implements ViewBinding {
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

}
