/*
 * Implements ViewBinding with one LinearLayout field. getRoot returns that field as the root view,
 * and no child views are exposed.
 */
package com.example.asd_cleaner.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FilterLayoutBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
