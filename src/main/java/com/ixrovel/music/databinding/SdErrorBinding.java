/*
 * Stores a plain View as root and returns it unchanged from getRoot for ViewBinding.
 */
package com.ixrovel.music.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SdErrorBinding implements ViewBinding {
  @NonNull
  private View rootView;

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
