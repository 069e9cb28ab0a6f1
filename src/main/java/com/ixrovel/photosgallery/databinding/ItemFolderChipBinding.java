/*
 * Implements ViewBinding by returning its stored TextView field as the whole layout root; no
 * children are bound.
 */
package com.ixrovel.photosgallery.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemFolderChipBinding implements ViewBinding {
  @NonNull
  private TextView rootView;

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

}
