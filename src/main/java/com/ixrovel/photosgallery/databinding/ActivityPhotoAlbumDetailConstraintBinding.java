/*
 * Implements ViewBinding by returning its stored ConstraintLayout field as the root view, with no
 * child views exposed.
 */
package com.ixrovel.photosgallery.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityPhotoAlbumDetailConstraintBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

}
