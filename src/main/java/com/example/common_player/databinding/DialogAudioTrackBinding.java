/*
 * Exposes a LinearLayout through the ViewBinding interface; getRoot returns the stored rootView
 * field unchanged.
 */
package com.example.common_player.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogAudioTrackBinding implements ViewBinding {

  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
