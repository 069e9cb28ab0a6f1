/*
 * Implements ViewBinding over a single LinearLayout field, which getRoot returns. No views beyond
 * the root are bound.
 */
package com.example.asd_cleaner.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FragmentRecommendationsBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
