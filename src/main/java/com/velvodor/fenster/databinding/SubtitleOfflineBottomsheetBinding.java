/*
 * Satisfies the ViewBinding contract with a LinearLayout root; getRoot returns the stored rootView
 * field as it stands.
 */
package com.velvodor.fenster.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class SubtitleOfflineBottomsheetBinding implements ViewBinding {
  private LinearLayout rootView;

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
