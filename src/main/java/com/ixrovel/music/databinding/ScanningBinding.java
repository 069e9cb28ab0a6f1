/*
 * Stores a LinearLayout root and exposes it through getRoot with the narrower LinearLayout return
 * type.
 */
package com.ixrovel.music.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ScanningBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
