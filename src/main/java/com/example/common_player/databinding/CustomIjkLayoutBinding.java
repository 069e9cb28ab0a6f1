/*
 * Exposes a CustomRelativeLayout through the ViewBinding interface; getRoot returns the rootView
 * field exactly as it stands.
 */
package com.example.common_player.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ixrovel.themelibrary.CustomRelativeLayout;

public final class CustomIjkLayoutBinding implements ViewBinding {

  private CustomRelativeLayout rootView;

  @Override
  @NonNull
  public CustomRelativeLayout getRoot() {
    return rootView;
  }
}
