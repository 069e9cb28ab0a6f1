/*
 * Returns the held LinearLayout field as the root view that ViewBinding requires.
 */
package com.ixrovel.themelibrary.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class FragmentThemeBinding implements ViewBinding {
  private LinearLayout rootView;

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
