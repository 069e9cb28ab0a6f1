/*
 * Implements ViewBinding by returning its stored RecyclerView field as the layout root, exposing
 * no other views.
 */
package com.ixrovel.photosgallery.databinding;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class FragmentDuplicatephotoListBinding implements ViewBinding {
  @NonNull
  private RecyclerView rootView;

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

}
