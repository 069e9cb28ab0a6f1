/*
 * Implements ViewBinding by returning the LinearLayout held in rootView as the root.
 */
package com.ixrovel.smartplaylist.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class SpItemFolderBinding implements ViewBinding {
  private LinearLayout rootView;

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
