/*
 * Implements ViewBinding with a ScrollView as the view that getRoot returns.
 */
package com.ixrovel.themelibrary.databinding;

import android.widget.ScrollView;

import androidx.viewbinding.ViewBinding;

public final class RatingScreenBinding implements ViewBinding {
  private ScrollView rootView;

  @Override
  public ScrollView getRoot() {
    return rootView;
  }
}
