/*
 * Implements ViewBinding for a layout whose root is a LinearLayout; getRoot returns the rootView
 * field.
 */
package com.ixrovel.themelibrary.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class LayoutSpaceFreedBinding implements ViewBinding {
  private LinearLayout rootView;

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

}
