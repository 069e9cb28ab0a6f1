/*
 * Implements ViewBinding with a single ImageView as the root that getRoot returns.
 */
package com.ixrovel.themelibrary.databinding;

import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;

public final class RocksToolImageBinding implements ViewBinding {
  private ImageView rootView;

  @Override
  public ImageView getRoot() {
    return rootView;
  }
}
