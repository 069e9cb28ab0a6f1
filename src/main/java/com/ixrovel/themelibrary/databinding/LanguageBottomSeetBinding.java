/*
 * Implements ViewBinding with a FrameLayout root that getRoot returns from the rootView field.
 */
package com.ixrovel.themelibrary.databinding;

import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

public final class LanguageBottomSeetBinding implements ViewBinding {
  private FrameLayout rootView;

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }
}
