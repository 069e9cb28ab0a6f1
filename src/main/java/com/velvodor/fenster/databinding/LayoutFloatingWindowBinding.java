/*
 * Implements ViewBinding for a FrameLayout root, returning the value of its root field from
 * getRoot.
 */
package com.velvodor.fenster.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutFloatingWindowBinding implements ViewBinding {

  private FrameLayout root;

  @Override
  public @NonNull FrameLayout getRoot() {
    return root;
  }
}
