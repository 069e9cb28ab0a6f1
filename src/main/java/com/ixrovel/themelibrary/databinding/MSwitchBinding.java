/*
 * Holds only a CheckBox root field, which getRoot returns as is; no children are bound.
 */
package com.ixrovel.themelibrary.databinding;

import android.widget.CheckBox;

import androidx.viewbinding.ViewBinding;

public final class MSwitchBinding implements ViewBinding {
  private CheckBox rootView;

  @Override
  public CheckBox getRoot() {
    return rootView;
  }
}
