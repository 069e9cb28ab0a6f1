/*
 * Implements ViewBinding for a LinearLayout root, returning the value of its root field from
 * getRoot.
 */
package com.velvodor.fenster.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ControlsBinding implements ViewBinding {

  private LinearLayout root;

  @Override
  public @NonNull LinearLayout getRoot() {
    return root;
  }
}
