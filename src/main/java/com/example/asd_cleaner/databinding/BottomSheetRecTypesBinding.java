/*
 * Implements ViewBinding, with getRoot returning a LinearLayout kept in one private field.
 */
package com.example.asd_cleaner.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class BottomSheetRecTypesBinding implements ViewBinding {
  private LinearLayout rootView;

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
