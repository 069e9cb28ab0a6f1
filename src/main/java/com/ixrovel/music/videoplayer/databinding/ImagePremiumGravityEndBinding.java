/*
 * Exposes the ImageView stored in rootView as this binding's root through the ViewBinding getRoot
 * method.
 */
package com.ixrovel.music.videoplayer.databinding;

import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;

public final class ImagePremiumGravityEndBinding implements ViewBinding {
  private ImageView rootView;

  @Override
  public ImageView getRoot() {
    return rootView;
  }
}
