/*
 * Binding whose layout root is the library's CustomRelativeLayout; getRoot returns the stored
 * rootView field typed as that class.
 */
package com.ixrovel.themelibrary.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ixrovel.themelibrary.CustomRelativeLayout;

public final class Permission34Binding implements ViewBinding {
  @NonNull
  private CustomRelativeLayout rootView;

  @Override
  @NonNull
  public CustomRelativeLayout getRoot() {
    return rootView;
  }
}
