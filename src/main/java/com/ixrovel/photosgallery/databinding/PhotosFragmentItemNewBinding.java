/*
 * Implements ViewBinding by returning its stored CardView field as the layout root; no children
 * are bound.
 */
package com.ixrovel.photosgallery.databinding;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class PhotosFragmentItemNewBinding implements ViewBinding {
  @NonNull
  private CardView rootView;

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

}
