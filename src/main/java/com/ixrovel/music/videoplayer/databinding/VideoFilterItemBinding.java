/*
 * Exposes a TextView as the binding's root through getRoot; there are no other view fields.
 */
package com.ixrovel.music.videoplayer.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class VideoFilterItemBinding implements ViewBinding {
  @NonNull
  private TextView rootView;

  @NonNull
  @Override
  public TextView getRoot() {
    return rootView;
  }
}
