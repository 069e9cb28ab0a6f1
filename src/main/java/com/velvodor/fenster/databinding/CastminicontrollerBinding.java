/*
 * Implements ViewBinding with a plain View as its root, which getRoot returns as held in its root
 * field.
 */
package com.velvodor.fenster.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class CastminicontrollerBinding implements ViewBinding {

  private View root;

  @Override
  public @NonNull View getRoot() {
    return root;
  }
}
