/*
 * Implements ViewBinding for a layout whose root is a ScrollView, and getRoot returns the rootView
 * field as that root.
 */
package com.ixrovel.themelibrary.databinding;

import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class AllowFolderBottomSheetBinding implements ViewBinding {
  private ScrollView rootView;

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

}
