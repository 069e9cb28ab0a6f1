/*
 * ViewBinding whose whole layout is a single TextView root, returned by getRoot from the rootView
 * field.
 */
package com.ixrovel.themelibrary.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class PreferencesCategoryBinding implements ViewBinding {
  @NonNull
  private TextView rootView;

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }
}
