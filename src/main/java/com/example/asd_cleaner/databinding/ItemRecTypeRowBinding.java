/*
 * Exposes a LinearLayout root through the ViewBinding contract; getRoot returns whatever the root
 * field holds.
 */
package com.example.asd_cleaner.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemRecTypeRowBinding implements ViewBinding {
  @NonNull
  private LinearLayout root;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }
}
