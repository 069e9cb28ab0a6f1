/*
 * Binding whose layout root is a ScrollView; getRoot hands back the stored rootView field as that
 * type.
 */
package com.ixrovel.themelibrary.databinding;

import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class OfflineScreenUiBinding implements ViewBinding {
  @NonNull
  private ScrollView rootView;

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }
}
