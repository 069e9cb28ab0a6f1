/*
 * ViewBinding over a LinearLayout root; getRoot returns the rootView field it stores, with no
 * lookup.
 */
package com.ixrovel.themelibrary.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class NetworkStreamFeedbackBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
