/*
 * Exposes a LinearLayout root through getRoot; the class declares no child view fields.
 */
package com.ixrovel.music.videoplayer.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class YouFragAdHolderBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
