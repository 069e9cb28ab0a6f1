/*
 * Exposes a CustomRelativeLayout as a layout binding's root, and getRoot returns the rootView
 * field it holds.
 */
package com.ixrovel.themelibrary.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ixrovel.themelibrary.CustomRelativeLayout;

public final class AppProgessbarDailogBinding implements ViewBinding {
  private CustomRelativeLayout rootView;

  @Override
  @NonNull
  public CustomRelativeLayout getRoot() {
    return rootView;
  }

}
