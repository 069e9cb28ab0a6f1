/*
 * Holds only a LinearLayout root field, which getRoot returns as is; no children bound.
 */
package com.ixrovel.themelibrary.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class MusicVolumeDialogBinding implements ViewBinding {
  private LinearLayout rootView;

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
