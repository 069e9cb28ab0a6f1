/*
 * Implements ViewBinding by handing back its stored LinearLayout field as the root view, with no
 * child views exposed.
 */
package com.ixrovel.photosgallery.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class AlbumFragmentItemListBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

}
