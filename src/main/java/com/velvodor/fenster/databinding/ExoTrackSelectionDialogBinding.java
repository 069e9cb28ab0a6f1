/*
 * Implements ViewBinding for a ScrollView root, returning the value held in its root field from
 * getRoot.
 */
package com.velvodor.fenster.databinding;

import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ExoTrackSelectionDialogBinding implements ViewBinding {

  private ScrollView root;

  @Override
  public @NonNull ScrollView getRoot() {
    return root;
  }
}
