/*
 * Exposes a CustomRelativeLayout as the root view of this binding through getRoot, with no child
 * view handles.
 */
package com.ixrovel.themelibrary.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ixrovel.themelibrary.CustomRelativeLayout;

public final class FileSizeSelectorItemBinding implements ViewBinding {
  @NonNull
  private CustomRelativeLayout rootLayout;

  @Override
  @NonNull
  public CustomRelativeLayout getRoot() {
    return rootLayout;
  }
}
