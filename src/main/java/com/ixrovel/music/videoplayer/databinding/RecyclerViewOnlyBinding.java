/*
 * The bound layout's root is itself a RecyclerView, returned from rootView by getRoot.
 */
package com.ixrovel.music.videoplayer.databinding;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class RecyclerViewOnlyBinding implements ViewBinding {
  private RecyclerView rootView;

  @Override
  public RecyclerView getRoot() {
    return rootView;
  }
}
