/*
 * Exposes a LinearLayout root through the ViewBinding contract; getRoot hands back the root field
 * as stored.
 */
package com.example.asd_cleaner.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SortBottomSheetSmallBinding implements ViewBinding {
  @NonNull
  private LinearLayout root;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }
}
