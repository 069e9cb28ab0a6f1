/*
 * Exposes a LinearLayout as the root view of this binding through getRoot, with no child view
 * handles.
 */
package com.ixrovel.themelibrary.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class BsOfflinestatusMainBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootLayout;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }
}
