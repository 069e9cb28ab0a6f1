/*
 * Exposes only the root of the offline layout as a CustomRelativeLayout. It has no child view
 * fields and no bind factory.
 */
package com.ixrovel.themelibrary.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ixrovel.themelibrary.CustomRelativeLayout;

public final class LayoutOfflineBinding implements ViewBinding {
  @NonNull
  private CustomRelativeLayout rootView;

  @NonNull
  @Override
  public CustomRelativeLayout getRoot() {
    return rootView;
  }
}
