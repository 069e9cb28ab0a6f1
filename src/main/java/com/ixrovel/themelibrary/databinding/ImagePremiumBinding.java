/*
 * Implements ViewBinding where the root is a lone ImageView returned from the rootView field.
 */
package com.ixrovel.themelibrary.databinding;

import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;

public final class ImagePremiumBinding implements ViewBinding {
  private ImageView rootView;

  @Override
  public ImageView getRoot() {
    return rootView;
  }
}
