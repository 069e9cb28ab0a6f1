/*
 * Implements ViewBinding with a RadioButton as the root view, returned from its root field by
 * getRoot.
 */
package com.velvodor.fenster.databinding;

import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FragmentSubtitleitemBinding implements ViewBinding {

  private RadioButton root;

  @Override
  public @NonNull RadioButton getRoot() {
    return root;
  }
}
